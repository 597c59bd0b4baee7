/*
 * Shows a survey passed in through the launching Intent as a scrolling list of question rows, and
 * submits the answers. onCreate reads the survey id and a SurveyForms object from the extras,
 * keeps its form list in mSurveyForms, and hands that same list to SurveyAdapter, which picks a
 * question view for each form by its type code. On submit, every form must report isAnswered; then
 * an authenticated request carrying the id and the forms goes onto the network queue. Its success
 * callback shows a toast, closes the activity and posts a CommonSurveySubmit event with the survey
 * id.
 */
package com.melranor.walkon.v2.servey.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.constants.WalkOnNet;
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.SurveyForms.SurveyForm;
import com.melranor.walkon.v2.deprecated.BaseActivity;
import com.melranor.walkon.v2.servey.common.question.LargeImageSingleChoiceFormView;
import com.melranor.walkon.v2.servey.common.question.NumberQuestionnaireFormView;
import com.melranor.walkon.v2.servey.common.question.QuestionnaireFormView;
import com.melranor.walkon.v2.servey.common.question.SmallImageSingleChoiceFormView;
import com.melranor.walkon.v2.servey.common.question.TextSingleChoiceFormView;
import com.melranor.walkon.v2.utils.event.EventBusManager;
import com.melranor.walkon.v2.utils.widget.WalkOnToast;
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager;
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics;
import com.melranor.walkon.walkon_io.network.http.AuthRequest;
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest;

import java.util.List;

public class CommonSurveyActivity extends BaseActivity {
	/**
	 * Holds this activity so that the adapter and the request callback can use it as a Context.
	 */
	private CommonSurveyActivity mCtx;

	@BindView(R.id.mDescription)
	TextView mDescription;

	@BindView(R.id.mRecyclerView)
	RecyclerView mRecyclerView;

	@BindView(R.id.mSubmitBtn)
	Button mSubmitBtn;

	/**
	 * Shared by the adapter, validation and submission; the adapter reads this field directly, so
	 * all three work on the same SurveyForm objects.
	 */
	private List<SurveyForm> mSurveyForms = null;
	private String mSurveyId;
	private String mSubmitDesc;
	private String mDesc;
	private LinearLayoutManager mManager;

	private SurveyAdapter mSurveyAdapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = this;
		setContentView(R.layout.activity_common_survey);
		ButterKnife.bind(this);
		mManager = new LinearLayoutManager(mCtx);
		mManager.setAutoMeasureEnabled(false);
		mRecyclerView.setLayoutManager(mManager);

		Intent intent = getIntent();
		mSurveyId = intent.getStringExtra("survey_id");
		// The extra must be present: a missing "survey_forms" leaves surveyForm null, and the next
		// line throws.
		WalkOnNet.Response.Parser.SurveyForms surveyForm = (WalkOnNet.Response.Parser.SurveyForms) intent
				.getSerializableExtra("survey_forms");
		mDesc = surveyForm.desc;
		mSubmitDesc = surveyForm.submitDesc;
		mSurveyForms = surveyForm.content;

		// Empty or null text skips setText, so the description and the button keep the text they
		// already have.
		if (!TextUtils.isEmpty(mDesc)){
			mDescription.setText(mDesc);
		}

		if (!TextUtils.isEmpty(mSubmitDesc)){
			mSubmitBtn.setText(mSubmitDesc);
		}

		mSurveyAdapter = new SurveyAdapter();
		mRecyclerView.setAdapter(mSurveyAdapter);
	}

	@Override
    public void onResume() {
        super.onResume();
        WalkOnGoogleAnalytics.setScreenName(this.getClass().getSimpleName());
    }

	@OnClick(R.id.mSubmitBtn)
	public void handleSubmitClick(){
		// An empty form list passes this check, so a survey with no questions can be submitted at
		// once.
		if (!validateQuestionFilled()){
			WalkOnToast.show(mCtx, R.string.must_answer_all_question);
			return;
		}

		// The body is attached by chaining setBody onto the new anonymous request, and the result
		// of that call is what gets queued.
		final WalkOnRequest<Object> request = new AuthRequest<Object>(mCtx, WalkOnNet.Url.SURVEY_SUBMIT){
			@Override
			public void deliverResponse(Object response) {
				// Only a delivered response leads here; the activity finishes first, then the
				// event is posted with mSurveyId.
				WalkOnToast.show(CommonSurveyActivity.this.mCtx, R.string.submit_survey_complete);
				CommonSurveyActivity.this.finish();
				EventBusManager.getEventBus().postAtMainThread(new EventBusManager.CommonSurveySubmit(
						CommonSurveyActivity.this.mSurveyId));
			}
		}.setBody(WalkOnNet.Param.Helper.submitSurvey(mSurveyId, mSurveyForms));
		NetworkManager.getInstance(mCtx).getQueue().add(request);
	}

	/**
	 * Stops at the first form whose isAnswered is false; for example, with three forms where the
	 * second is unanswered, the third is never checked and the result is false.
	 */
	public boolean validateQuestionFilled(){
		for (SurveyForm surveyForm:mSurveyForms){
			if (!surveyForm.isAnswered()){
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps each form to one of five question views. The view type is the form's type code passed
	 * through CommonSurveyQuestionType, so codes outside 0 to 4 become TEXT_SINGLE_CHOICE rows.
	 */
	public class SurveyAdapter extends RecyclerView.Adapter{

        @Override
        public int getItemCount() {
            return mSurveyForms.size();
        }

        @Override
        public int getItemViewType(int position) {
            SurveyForm surveyForm = mSurveyForms.get(position);
            // Example: a form with type 3 yields SMALL_IMAGE_SINGLE_CHOICE and view type 3, while
            // a form with type 9 falls back to view type 0.
            return CommonSurveyQuestionType.getType(surveyForm.type).getValue();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getType returns one of the five constants for any input, and each has a case below,
            // so vh is never left null.
            CommonSurveyQuestionType commonSurveyQuestionType = CommonSurveyQuestionType.getType(viewType);
            RecyclerView.ViewHolder vh = null;
            switch (commonSurveyQuestionType) {
                case SMALL_IMAGE_SINGLE_CHOICE:
                    SmallImageSingleChoiceFormView smallImageSingleChoiceFormView = new SmallImageSingleChoiceFormView(mCtx);
                    // ViewHolder is abstract, so each row wraps its question view in an empty
                    // anonymous subclass.
                    vh = new RecyclerView.ViewHolder(smallImageSingleChoiceFormView) {};
                    break;
                case LARGE_IMAGE_SINGLE_CHOICE:
                    LargeImageSingleChoiceFormView largeImageSingleChoiceForm = new LargeImageSingleChoiceFormView(mCtx);
                    vh = new RecyclerView.ViewHolder(largeImageSingleChoiceForm) {};
                    break;
                case TEXT_SINGLE_CHOICE:
                    TextSingleChoiceFormView textSingleChoiceForm = new TextSingleChoiceFormView(mCtx);
                    vh = new RecyclerView.ViewHolder(textSingleChoiceForm) {};
                    break;
                case NUMBER_QUESTIONNAIRE:
                    NumberQuestionnaireFormView numberQuestionnaireFormView = new NumberQuestionnaireFormView(mCtx);
                    vh = new RecyclerView.ViewHolder(numberQuestionnaireFormView) {};
                    break;
                case TEXT_QUESTIONNAIRE:
                    QuestionnaireFormView questionnaireFormView = new QuestionnaireFormView(mCtx);
                    vh = new RecyclerView.ViewHolder(questionnaireFormView) {};
                    break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null){
                return;
            }
            // The holder's own view type decides the cast, and onCreateViewHolder built the view
            // for that same type, so the cast matches the view's class.
            CommonSurveyQuestionType surveyQuestionType = CommonSurveyQuestionType.getType(holder.getItemViewType());
            switch (surveyQuestionType){
                case SMALL_IMAGE_SINGLE_CHOICE:
                    SmallImageSingleChoiceFormView smallImageSingleChoiceFormView = (SmallImageSingleChoiceFormView) holder.itemView;
                    smallImageSingleChoiceFormView.bindData(mSurveyForms.get(position));
                    break;
                case LARGE_IMAGE_SINGLE_CHOICE:
                    LargeImageSingleChoiceFormView largeImageSingleChoiceForm = (LargeImageSingleChoiceFormView) holder.itemView;
					largeImageSingleChoiceForm.bindData(mSurveyForms.get(position));
					break;
                case TEXT_SINGLE_CHOICE:
                    TextSingleChoiceFormView textSingleChoiceForm = (TextSingleChoiceFormView) holder.itemView;
                    textSingleChoiceForm.bindData(mSurveyForms.get(position));
                    break;
                case NUMBER_QUESTIONNAIRE:
                    NumberQuestionnaireFormView numberQuestionnaireFormView = (NumberQuestionnaireFormView) holder.itemView;
                    numberQuestionnaireFormView.bindData(mSurveyForms.get(position));
                    break;
                case TEXT_QUESTIONNAIRE:
                    QuestionnaireFormView questionnaireFormView = (QuestionnaireFormView) holder.itemView;
                    questionnaireFormView.bindData(mSurveyForms.get(position));
                    break;
            }
        }

    }
}
