/*
 * Report screen with a title bar, a text box and a submit button. A TextWatcher guards the input:
 * beforeTextChanged marks an oversized change and saves the current trimmed text, and
 * onTextChanged then puts that text back. Submit trims the input and passes it to sendText, which
 * shows a toast when the text is empty or longer than MAX_NUM.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.bd.mobogame.im.utils.ToastUtil;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.yswl.ypk.R;

/**
 * 举报界面
 * 
 */
public class ReportActivity extends BaseActivity {
	/**
	 * Character limit shared by the watcher and sendText.
	 */
	private static final int MAX_NUM = 100;
	private TitlebarView titlebarView;
	private View summitBtnView;
	private EditText mEditText;
	private Context mContext;
	/**
	 * isEdit and saveEditStr carry state from beforeTextChanged to onTextChanged for the same
	 * edit; isEdit false means that edit is reverted.
	 */
	private boolean isEdit = true;
	String saveEditStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		mContext = this;
		initView();
	}

	private void initView() {
		titlebarView = (TitlebarView) findViewById(R.id.titlebar_view);
		summitBtnView = findViewById(R.id.setting_activity_summit);
		mEditText = (EditText)findViewById(R.id.setting_activity_edit);
		
		titlebarView.setTitle(R.string.setting_report);
		titlebarView.setBackViewListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReportActivity.this.finish();
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!isEdit){
					// setText would re-enter this watcher, so the watcher is detached while
					// the saved text is restored, whatever its length.
					// Leading and trailing spaces are lost by the trim.
					mEditText.removeTextChangedListener(this);
					mEditText.setText(saveEditStr);
					mEditText.addTextChangedListener(this);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// after is the length of the text about to replace count characters at start, not
				// the total length, so a single paste of 150 characters trips this while typing a
				// 101st character one at a time does not, and sendText's length check then
				// applies.
				if(after > MAX_NUM){
					ToastUtil.showShortToast(mContext,
							mContext.getString(R.string.report_txt_less_word_toast));
					isEdit = false;
					// Read before the edit is applied, so this holds the text as it was, which
					// onTextChanged restores.
					saveEditStr = mEditText.getText().toString().trim();
				}
				else{
					isEdit = true;
				}
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		summitBtnView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming first means input made only of spaces counts as empty in sendText.
				String text = mEditText.getText().toString().trim();
				sendText(text);
			}
		});
	}
	
	private void sendText(String text){
		// The over-limit check comes first, so a long text gets the limit toast rather than the
		// empty one.
		if(text.length() > MAX_NUM){
			ToastUtil.showShortToast(mContext,
					mContext.getString(R.string.report_txt_less_word_toast));
			return;
		}
		if(text.length() == 0){
			ToastUtil.showShortToast(mContext,
					mContext.getString(R.string.report_txt_empty_toast));
			return;
		}
	}
}
