/*
 * Checks that the FAQ opens from the login screen without any login, shows its title, and that the
 * forgot-password entry opens a detail screen with the matching answer. The expected answer starts
 * with three tab characters, so the answer's indentation is part of the comparison.
 */
package ui.set;

import static org.junit.Assert.assertEquals;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.text;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mine.LoginActivity;

/**
 * Common questions, reached from the login screen: the list and an answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void questionOpensItsAnswer() {
        server();
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tv_faq).performClick();
        FAQActivity faq = start(FAQActivity.class, started(login));
        assertEquals("常见问题", text(faq, R.id.text_title));

        faq.findViewById(R.id.rl_forget_pwd).performClick();
        FAQDetailActivity detail = start(FAQDetailActivity.class, started(faq));
        assertEquals("\t\t\t点击登录界面上的“忘记密码”，按要求输入手机号，获取验证码，再按要求输入新密码和验证码后即可。",
                text(detail, R.id.tv_message));
    }
}
