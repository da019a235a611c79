/*
 * Shows the feedback form, limits its text to 500 characters with a live count, and sends it to
 * the server for the logged-in user. Typing passes through onAfterTextChanged, which trims
 * over-long text and updates the count label. Submit runs request(), which validates the text and
 * hands it to submitToNet. That method either starts login or sends one asynchronous call. The
 * call's result is shown only if the activity still exists, and a success finishes the screen.
 */
package com.dalderia.mall.module.personalcenter.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.api.FeedbackApi;

import app.util3.AccountUtil;
import app.util3.ToastUtils;
import app.util3.ViewUtils;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;

/**
 * 投诉&建议界面
 *
 */

public class FeedbackActivity extends ToolbarActivity
{
	/**
	 * Holds the most recent feedback request. submitToNet cancels it before starting a new one,
	 * and onDestroy cancels it so its callback does not act on a closed screen.
	 */
	private Call call;
	
	@Bind(R.id.et_feedback_content)         protected EditText       mFeedbackContent;
	@Bind(R.id.et_feedback_email)           protected EditText       mFeedbackEmail;
	@Bind(R.id.btn_feedback_submit)         protected AppCompatButton     mFeedbackSubmit;
	@Bind(R.id.tv_feedback_count)           protected TextView       mWordCount;


	@Override
	protected void initComponents()
	{
		initToolbar();
	}

	@Override
	protected int getMainContentViewId()
	{
		return R.layout.activity_feedback;
	}
	
	@Override
	protected void initData()
	{
		setTitle(R.string.feedback_title);
	}

	@OnTextChanged(value = R.id.et_feedback_content, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	protected void onAfterTextChanged(CharSequence sequence)
	{
		final int wordCount = sequence.length();
		// For example, 10 characters sets the label from feedback_content_word_count with 10,
		// while pasting 520 characters takes the branch below and trims the text to the first 500.
		if(wordCount <= 500)
		{
			String text = getString(R.string.feedback_content_word_count, wordCount);
			mWordCount.setText(text);
		}
		else if(wordCount > 500)
		{
			// Trimming re-enters this watcher with exactly 500 chars, which then updates the count
			// label; an empty field shows 0.
			mFeedbackContent.setText(sequence.subSequence(0, 500));
		}
		// setText puts the cursor back at the start, so this moves it to the end of the text after
		// every change, including the trimmed text.
		mFeedbackContent.setSelection(mFeedbackContent.getText().length());
	}

	@Override
	protected void onDestroy()
	{
		ApiClient.cancelCall(call);
		super.onDestroy();
	}

	@OnClick(R.id.btn_feedback_submit)
	protected void request()
	{
		// Both values are trimmed before the checks, so content made only of spaces counts as
		// empty and shows the content_null error.
		String feedback = mFeedbackContent.getText().toString().trim();
		String email = mFeedbackEmail.getText().toString().trim();

		if(TextUtils.isEmpty(feedback))
		{
			ViewUtils.showEditViewError(mFeedbackContent, R.string.feedback_content_null);
		}
		else if(feedback.length() > 500)
		{
			ViewUtils.showEditViewError(mFeedbackContent, R.string.feedback_content_error);
		}
		else
		{
			submitToNet(feedback, email);
		}
	}

	/**
	 * 提交投诉
	 */
	public void submitToNet(String feedback, String email)
	{
		// Without a login no request is sent. The form keeps its text, so the user can submit
		// again after logging in.
		if(!AccountUtil.isLogined(this))
		{
			startLoginProcess();
		}
		else
		{
			// Cancelling first means only one feedback request is ever in flight. A second tap
			// replaces the first request rather than sending it twice.
			ApiClient.cancelCall(call);
			showLoading(true);
			// Only the onPost callbacks act. onResponse and onFailure have empty bodies.
			call = FeedbackApi.get(this)
							  .asyncFeedback(AccountUtil.getActiveUserId(this), feedback, email, "0", new
									  ApiClient2.ResultCallback<Object>()
									  {
										  @Override
										  public void onResponse(@android.support.annotation.NonNull ApiResult<Object> result)
										  {

										  }

										  @Override
										  public void onFailure(@android.support.annotation.NonNull Request request, Throwable e)
										  {

										  }


										  @Override
										  public void onPostFailure(@android.support.annotation.NonNull Request request, Throwable e)
										  {
											  // isDestroyed() guards against touching the UI or
											  // showing a toast after the activity has closed
											  // while the request was running.
											  if(!isDestroyed())
											  {
												  showLoading(false);
												  ToastUtils.toastShow(FeedbackActivity.this, R.string.feedback_fail);
											  }
										  }

										  @Override
										  public void onPostResponse(@NonNull ApiResult<Object> response)
										  {
											  if(!isDestroyed())
											  {
												  showLoading(false);

												  // OK shows a success toast and closes the screen.
												  // FAILURE and UNKNOWN show the failure toast and
												  // keep the form for another try. Any other code only
												  // hides the loading indicator.
												  switch(response.getCode())
												  {
													  case OK:
														  ToastUtils.toastShow(FeedbackActivity.this, R.string.feedback_success);
														  finish();
														  break;
													  case FAILURE:
													  case UNKNOWN:
														  ToastUtils.toastShow(FeedbackActivity.this, R.string.feedback_fail);
														  break;
												  }
											  }
										  }


									  });
		}
	}


}
