/*
 * Links the panel's EditText to the activity's TextStickerView, so every edit sets the sticker's
 * text. create() must assign the activity before bindView(), because binding reads the input
 * method service and textStickerView from it. showMainToolbar() and hideTextInput() hide the text
 * panel, and hideTextInput() also clears focus and dismisses the soft keyboard.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calvelix.skt.core.proto.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.view.TextStickerView;

public class TextInputHelper implements TextWatcher {
	private InputMethodManager inputMethodManager;
	private EditText inputField;
	private TextStickerView stickerView;
	public EditImageActivity activity = null;
	private int textColor = Color.BLACK;

	private View rootView;

	/*
	 * 创建工具栏
	 * 
	 * @param rootView
	 * 
	 * @param activity
	 * 
	 * @return
	 */
	public static TextInputHelper create(View rootView, EditImageActivity activity) {
		TextInputHelper helper = new TextInputHelper();
		helper.activity = activity;

		/* 绑定事件 */
		helper.bindView(rootView);
		return helper;
	}

	public void showMainToolbar() {
		activity.mode = 0;
		activity.mainToolbar.setVisibility(View.VISIBLE);
		activity.textPanel.setVisibility(View.GONE);
	}

	public void bindView(View rootView) {
		this.rootView = rootView;

		/******** 绑定View **********************************/
		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		stickerView = activity.textStickerView;
		inputField = (EditText) this.rootView.findViewById(R.id.text_input);
		inputField.addTextChangedListener(this);
		// The sticker view also gets the field itself, in addition to the text pushed through
		// afterTextChanged.
		stickerView.setEditText(inputField);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after each edit and strips leading and trailing whitespace, so input made only of
		// spaces reaches the sticker as an empty string.
		String text = s.toString().trim();
		stickerView.setText(text);
	}

	public void hideTextInput() {
		activity.textPanel.setVisibility(View.GONE);
		inputField.clearFocus();
		// The field's window token tells the input method manager which window's keyboard to
		// close.
		inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
	}

}
