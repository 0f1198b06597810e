/*
 * Shows two password-recovery pages in a ViewPager, the parent fragment at index 0 and the teacher
 * fragment at index 1, with two tab-like labels above. Clicking a label restyles the labels and
 * moves the pager. Swiping reports the new page through onPageSelected, which restyles the labels
 * the same way, so both paths keep the highlight matched to the shown page.
 */
package mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;

import ui.TitleActivity;
import ui.schoolmotto.adapter.OderViewPagerAdapter;

public class ForgetPassword extends TitleActivity implements
		ViewPager.OnPageChangeListener {
	private TextView tv_parent;
	private TextView tv_teacher;
	private ViewPager viewpager;

	/**
	 * Both fragments are created with the activity. Their order in arraylist fixes the page
	 * indexes used in onClick and onPageSelected.
	 */
	private ParentPasswordFindFragment parentPasswordFindFragment = new ParentPasswordFindFragment();
	private TeacherPasswordFindFragment teacherPasswordFindFragment = new TeacherPasswordFindFragment();

	private OderViewPagerAdapter adapter;
	private ArrayList<Fragment> arraylist = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		setTitle("获取验证码");
		setViews();
		setListener();

	}

	private void setListener() {
		tv_parent.setOnClickListener(this);
		tv_teacher.setOnClickListener(this);
		viewpager.setOnPageChangeListener(this);
	}

	// 初始化
	private void setViews() {
		tv_parent = (TextView) findViewById(R.id.tv_parent);
		tv_teacher = (TextView) findViewById(R.id.tv_teacher);
		viewpager = (ViewPager) findViewById(R.id.content_viewpager);
		arraylist.add(parentPasswordFindFragment);
		arraylist.add(teacherPasswordFindFragment);
		adapter = new OderViewPagerAdapter(getSupportFragmentManager(),
				arraylist);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
	}

	/**
	 * Gives the chosen label a filled shape with white text and turns the other back to an outline
	 * shape with blue text. Any other id changes nothing.
	 */
	private void changeitem(int viewId) {
		switch (viewId) {
		case R.id.tv_parent:

			tv_parent.setBackgroundResource(R.drawable.password_left_shape);
			tv_parent.setTextColor(getResources().getColor(R.color.white));
			tv_teacher
					.setBackgroundResource(R.drawable.password_right_shape_null);

			tv_teacher.setTextColor(getResources().getColor(
					R.color.password_blue));

			break;
		case R.id.tv_teacher:

			tv_teacher.setBackgroundResource(R.drawable.password_right_shape);
			tv_teacher.setTextColor(getResources().getColor(R.color.white));
			tv_parent
					.setBackgroundResource(R.drawable.password_left_shape_null);
			tv_parent.setTextColor(getResources().getColor(
					R.color.password_blue));
			break;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_parent:
			changeitem(R.id.tv_parent);
			// When the page actually changes, this also fires onPageSelected, which applies the
			// same styling again.
			viewpager.setCurrentItem(0);
			break;
		case R.id.tv_teacher:
			changeitem(R.id.tv_teacher);
			viewpager.setCurrentItem(1);
			break;

		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Indexes 0 and 1 follow the order in which setViews added the fragments.
		switch (position) {
		case 0:
			changeitem(R.id.tv_parent);
			break;
		case 1:
			changeitem(R.id.tv_teacher);
			break;

		default:
			break;
		}

	}
}
