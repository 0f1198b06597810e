package ui.set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mine.LoginActivity;
import testing.AppTestSupport;

/**
 * Common questions, reached from the login screen: the list and an answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void questionOpensItsAnswer() {
        AppTestSupport.server();
        LoginActivity login = AppTestSupport.start(LoginActivity.class, null);
        login.findViewById(R.id.tv_faq).performClick();
        FAQActivity faq = AppTestSupport.start(FAQActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals("常见问题", ((TextView) faq.findViewById(R.id.text_title)).getText().toString());

        faq.findViewById(R.id.rl_forget_pwd).performClick();
        Intent answer = shadowOf(faq).getNextStartedActivity();
        assertEquals(FAQDetailActivity.class.getName(), answer.getComponent().getClassName());
        FAQDetailActivity detail = AppTestSupport.start(FAQDetailActivity.class, answer);
        assertEquals("\t\t\t点击登录界面上的“忘记密码”，按要求输入手机号，获取验证码，再按要求输入新密码和验证码后即可。",
                ((TextView) detail.findViewById(R.id.tv_message)).getText().toString());
    }
}
