/*
 * Binds a list of word details to cards in a stack. Each card shows its place as "n/total", the
 * word, its US and UK phonetics, its first definition and a collected icon. Taps on the phonetic
 * rows, the like icon and the check-all button go to the adapter's child-click listener.
 * onCreateDefViewHolder inflates cards into the custom ViewHolder, which looks up the views once.
 * On narrow screens, convert tightens several margins and sets the star row's bottom margin from
 * the number of definition lines.
 */
package com.example.libwords.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chads.library.adapter.bases.BaseQuickAdapter;
import com.chads.library.adapter.bases.BaseViewHolder;
import com.example.libwords.R;
import com.example.libwords.mvp.model.entity.IeltsWordDetailBean;
import com.example.libwords.mvp.model.entity.IeltsWordDetailNewBean;
import com.example.libwords.utils.ChangeViewSize;
import com.google.android.flexbox.FlexboxLayout;
import com.jess.arms.utils.ArmsUtils;

import java.util.List;

public class WordCardStackAdapter extends BaseQuickAdapter<IeltsWordDetailNewBean, WordCardStackAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Holds the same list passed to super; its size is the total in the progress text.
     */
    List<IeltsWordDetailNewBean> mReturnInfoBeans;




    public WordCardStackAdapter(Context context, List<IeltsWordDetailNewBean> mList) {
        super(R.layout.item_ielts_card_spot, mList);
        mInflater = LayoutInflater.from(context);
        mReturnInfoBeans = mList;
    }

    @Override
    protected WordCardStackAdapter.ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new WordCardStackAdapter.ViewHolder(mInflater.inflate(R.layout.item_ielts_card_spot, parent, false));
    }

    @Override
    public void onBindViewHolder(WordCardStackAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    protected void convert(ViewHolder helper, IeltsWordDetailNewBean item) {
        // The adapter position is zero-based, so the first of 20 cards reads "1/20".
        helper.mTextViewProgress.setText((helper.getAdapterPosition() + 1) + "/" + mReturnInfoBeans.size());
        IeltsWordDetailBean.CurrentWordBean wordBean = item.getWordInfo();
        helper.mTextViewWord.setText(wordBean.getWord());
        // A narrow screen is one whose pixel width is at most 342dp converted to pixels, e.g. 1026
        // px at density 3; this depends only on the device, so every card takes the same branch.
        if (ArmsUtils.getScreenWidth(helper.mTextViewWord.getContext()) <= ArmsUtils.dip2px(helper.mTextViewWord.getContext(), 342)) {
            //小屏幕
            RelativeLayout.LayoutParams mLayoutParams1 = (RelativeLayout.LayoutParams) helper.mTextViewWord.getLayoutParams();
            // These margins are changed only on narrow screens; wider screens keep the values from
            // the layout.
            mLayoutParams1.setMargins(0, ChangeViewSize.resultSize(helper.mTextViewWord.getContext(), 50), 0, 0);

            FlexboxLayout.LayoutParams mLayoutParams2 = (FlexboxLayout.LayoutParams) helper.mLayoutUS.getLayoutParams();
            mLayoutParams2.setMargins(ChangeViewSize.resultSize(helper.mLayoutUS.getContext(), 10), ChangeViewSize.resultSize(helper.mLayoutUS.getContext(), 16), ChangeViewSize.resultSize(helper.mLayoutUS.getContext(), 10), 0);

            FlexboxLayout.LayoutParams mLayoutParams3 = (FlexboxLayout.LayoutParams) helper.mLayoutUK.getLayoutParams();
            mLayoutParams3.setMargins(ChangeViewSize.resultSize(helper.mLayoutUS.getContext(), 10), ChangeViewSize.resultSize(helper.mLayoutUK.getContext(), 16), ChangeViewSize.resultSize(helper.mLayoutUS.getContext(), 10), 0);

            RelativeLayout.LayoutParams mLayoutParams4 = (RelativeLayout.LayoutParams) helper.mLayoutDesc.getLayoutParams();
            mLayoutParams4.setMargins(0, ChangeViewSize.resultSize(helper.mLayoutDesc.getContext(), 16), 0, 0);

        }
        helper.mTextViewYinBiaoUS.setText(wordBean.getPhoneticSymbolUS());
        helper.mTextViewYinBiaoUK.setText(wordBean.getPhoneticSymbolUK());

        // Only the first definition is shown. With an empty list, both text fields are cleared.
        if (wordBean.getDefinitions().size() > 0) {
            helper.mTextViewDescCiXing.setText(wordBean.getDefinitions().get(0).getPos());
            helper.mTextViewDescWord.setText(wordBean.getDefinitions().get(0).getChineseDefinition());
        } else {
            helper.mTextViewDescCiXing.setText("");
            helper.mTextViewDescWord.setText("");
        }
        // Posted so it runs after the text is laid out; until then getLineCount cannot reflect the
        // wrapped definition.
        helper.mTextViewDescWord.post(new Runnable() {
            @Override
            public void run() {
                // A definition that wraps on a narrow screen gets a 6-unit bottom margin on the
                // star row; every other case gets 12.
                if (helper.mTextViewDescWord.getLineCount() > 1 && ArmsUtils.getScreenWidth(helper.mTextViewWord.getContext()) <= ArmsUtils.dip2px(helper.mTextViewWord.getContext(), 342)) {
                    //超出单行
                    RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) helper.mLayoutStar.getLayoutParams();
                    mLayoutParams.setMargins(0, 0, 0, ChangeViewSize.resultSize(helper.mLayoutStar.getContext(), 6));
                } else {
                    //未超出单行
                    RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) helper.mLayoutStar.getLayoutParams();
                    mLayoutParams.setMargins(0, 0, 0, ChangeViewSize.resultSize(helper.mLayoutStar.getContext(), 12));

                }
            }
        });





        // Both branches set the icon, so a recycled card never shows a stale collected state.
        if (item.isCollected()) {
            helper.imageLike.setBackgroundResource(R.drawable.ico_ielts_word_collect);
        } else {
            helper.imageLike.setBackgroundResource(R.drawable.ico_ielts_word_uncollect);
        }
        // Each of these four views reports taps through the adapter's child-click listener, and
        // the host acts on the tapped card's item.
        helper.addOnClickListener(R.id.ll_us_symbol);
        helper.addOnClickListener(R.id.ll_uk_symbol);
        helper.addOnClickListener(R.id.image_word_like);
        helper.addOnClickListener(R.id.rl_button_check_all);
    }

    /**
     * Looks up each card's views once when it is inflated; convert then fills them in place.
     */
    public class ViewHolder extends BaseViewHolder {
        TextView mTextViewProgress, mTextViewPrompt;
        ImageView imageLike;
        TextView mTextViewWord;
        TextView mTextViewYinBiaoUS, mTextViewYinBiaoUK;
        TextView mTextViewDescCiXing, mTextViewDescWord;
        LinearLayout mLayoutUS, mLayoutUK;
        RelativeLayout mLayoutDesc;
        LinearLayout mLayoutStar;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewProgress = itemView.findViewById(R.id.tv_word_progress);
            mTextViewPrompt = itemView.findViewById(R.id.tv_prompt);
            imageLike = itemView.findViewById(R.id.image_word_like);

            mTextViewWord = itemView.findViewById(R.id.tv_ielts_word);
            mTextViewYinBiaoUS = itemView.findViewById(R.id.text_symbol_us);
            mTextViewYinBiaoUK = itemView.findViewById(R.id.text_symbol_uk);//读音

            mTextViewDescCiXing = itemView.findViewById(R.id.tv_cixing);//词性
            mTextViewDescWord = itemView.findViewById(R.id.tv_desc); //中文
            mLayoutUS = itemView.findViewById(R.id.ll_us_symbol);
            mLayoutUK = itemView.findViewById(R.id.ll_uk_symbol);

            mLayoutDesc = itemView.findViewById(R.id.rl_layout_desc);
            mLayoutStar = itemView.findViewById(R.id.rl_score_star);
        }
    }

}
