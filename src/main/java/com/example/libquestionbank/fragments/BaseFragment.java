package com.example.libquestionbank.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.libquestionbank.databinding.FragmentQuestionBinding;
import com.example.libquestionbank.entitys.CategoryNumber;
import com.example.libquestionbank.entitys.Question;

import java.util.regex.Pattern;

/**
 * A question page of the older answering flow: shows the question in fragment_question, the
 * group's heading as its prompt, and the correct answer while answers are shown. Subclasses put
 * the chosen answer into getAnswer and refresh the "my answer" row in updateMyAnswer.
 * getAnswer is declared here in Java so that subclasses may return String or String?.
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentQuestionBinding fragmentQuestionBinding;
    protected Question question;
    /** Options and text hold LaTeX ($$), so they go into rich-text views instead of radio/check buttons. */
    protected boolean isContainLatex = false;
    protected boolean isShowAnswer = false;
    /** Matches one HTML tag. */
    protected final Pattern pHtml = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
    private String prompt = "";

    /** The answer group's id (the "questionId" argument). */
    public String getCurrentQuestionId() {
        return getArguments() == null ? "" : getArguments().getString("questionId", "");
    }

    public int getCurrentChapterId() {
        return getArguments() == null ? 0 : getArguments().getInt("chapterId");
    }

    /** The question's index within its group, null before the question is read. */
    public Integer getQuestionIndex() {
        return question == null ? null : question.getQuestionIndex();
    }

    public String getQuestionDesc() {
        return question == null ? "" : question.getSubStem();
    }

    /** The answer given; "" when none. */
    public String getAnswer() {
        return "";
    }

    protected void updateMyAnswer() {
    }

    /** Takes the group's heading (e.g. "单选题(每题只有一个正确答案)") as this page's prompt, and notes LaTeX. */
    protected void updateShowPromptStatus() {
        int groupCategory = getArguments() == null ? -1 : getArguments().getInt("groupCategory", -1);
        prompt = "";
        for (CategoryNumber category : CategoryNumber.values()) {
            if (category.getType() == groupCategory) {
                prompt = category.getTitle() + category.getDes();
            }
        }
        if (question != null) {
            isContainLatex = question.getSubStem().contains("$$");
            for (int i = 0; i < question.getOption().size(); i++) {
                if (question.getOption().get(i).getLabel().contains("$$")) {
                    isContainLatex = true;
                }
            }
        }
    }

    /** Shows the prompt above the question. */
    protected void showPrompt() {
        if (fragmentQuestionBinding != null) {
            fragmentQuestionBinding.titleContent.setText(prompt);
            fragmentQuestionBinding.titleContent.setVisibility(TextUtils.isEmpty(prompt) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (prompt.isEmpty()) {
            updateShowPromptStatus();
        }
        showPrompt();
        if (question != null) {
            String stem = question.getSubStem();
            if (isContainLatex) {
                fragmentQuestionBinding.tvContent.setVisibility(View.GONE);
                fragmentQuestionBinding.llContent.setText("[c=#4B4B4B]" + pHtml.matcher(stem).replaceAll("") + "[/c]");
            } else {
                fragmentQuestionBinding.llContent.setVisibility(View.GONE);
                fragmentQuestionBinding.tvContent.setText(Html.fromHtml(stem, Html.FROM_HTML_MODE_LEGACY));
            }
        }
        fragmentQuestionBinding.llCorrectAnswer.setVisibility(View.GONE);
        updateAnswerRows();
    }

    public void showAnswer() {
        isShowAnswer = true;
        updateAnswerRows();
    }

    public void hideAnswer() {
        isShowAnswer = false;
        updateAnswerRows();
    }

    /** While answers are shown: the correct answer, the analysis and (through updateMyAnswer) the answer given. */
    private void updateAnswerRows() {
        if (fragmentQuestionBinding == null) {
            return;
        }
        if (isShowAnswer && question != null) {
            fragmentQuestionBinding.correctAnswer.setText("正确答案：" + pHtml.matcher(question.getAnswer()).replaceAll(""));
            fragmentQuestionBinding.correctAnswer.setVisibility(View.VISIBLE);
            String analysis = question.getAnswerAnalysis();
            fragmentQuestionBinding.referenceAnswer.setText(TextUtils.isEmpty(analysis) ? ""
                    : Html.fromHtml("解析：" + analysis, Html.FROM_HTML_MODE_LEGACY));
            fragmentQuestionBinding.referenceAnswer.setVisibility(TextUtils.isEmpty(analysis) ? View.GONE : View.VISIBLE);
            updateMyAnswer();
        } else {
            fragmentQuestionBinding.correctAnswer.setVisibility(View.GONE);
            fragmentQuestionBinding.referenceAnswer.setVisibility(View.GONE);
            fragmentQuestionBinding.myAnswer.setVisibility(View.GONE);
        }
    }
}
