/*
 * Shows IELTS vocabulary data in a list with two row kinds: view type 1 is a heading row and view
 * type 2 is a book card. The constructor maps each type to its layout, and convert fills a row
 * according to the holder's view type.
 */
package com.example.libwords.adapters;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chads.library.adapter.bases.BaseMultiItemQuickAdapter;
import com.chads.library.adapter.bases.BaseViewHolder;
import com.example.libwords.R;
import com.example.libwords.entitys.IeltsVocabularyBean;

import java.util.ArrayList;

public class IeltsVocabularyAdapter extends BaseMultiItemQuickAdapter<IeltsVocabularyBean, BaseViewHolder> {
    public IeltsVocabularyAdapter(ArrayList<IeltsVocabularyBean> data) {
        super(data);
        addItemType(1, R.layout.item_ielts_vocabulary_title);
        addItemType(2, R.layout.item_ielts_vocabulary_book);
    }

    @Override
    protected void convert(BaseViewHolder helper, IeltsVocabularyBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                //标题
                helper.setText(R.id.text_title, item.getTitle());
                break;
            case 2:
                helper.setText(R.id.text_book_name,item.getTitle());
                helper.setText(R.id.text_book_words_number,item.getQuantity()+"词");
                ImageView imageView=helper.getView(R.id.image_book);
                ImageView imageFlag=helper.getView(R.id.image_book_flag);
                // Both branches set the flag's background, so a recycled row never keeps the
                // marker from an earlier planned book.
                if (item.isPlanned()){
                    imageFlag.setBackgroundResource(R.drawable.ico_ielts_vocabulary_collection);
                }else {
                    imageFlag.setBackground(null);
                }
                Glide.with(imageView).load(item.getImageUrl()).into(imageView);

                // A tap on the book layout goes to the adapter's child-click listener, where the
                // host finds out which book was chosen.
                helper.addOnClickListener(R.id.layout_book);
                break;
        }
    }

}
