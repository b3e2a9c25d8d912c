/*
 * Lays out a question-bank home screen as one flat RecyclerView list built from a single
 * QuestionBankEntity. When either the kind list or the IELTS banner list is non-empty, a header
 * block comes first: a title row, one row per kind entry, one row per banner, then a bottom
 * decoration row. After it, each true-topic section with a non-empty paperList adds a title row
 * followed by one row per paper. getItemCount, getItemViewType and onBindViewHolder each work this
 * layout out again from data on every call, using the private position helpers to turn a list
 * position into a section and paper index. Row clicks go to the callback stored by
 * setItemClickCallback.
 */
package com.example.libquestionbank.adapters

import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.libquestionbank.R
import com.example.libquestionbank.databinding.QuestionBankItemKindBinding
import com.example.libquestionbank.databinding.QuestionBankItemKindIeltBinding
import com.example.libquestionbank.databinding.QuestionBankItemKindTitleBinding
import com.example.libquestionbank.databinding.QuestionBankItemTrueTopicBinding
import com.example.libquestionbank.databinding.QuestionBankItemTrueTopicTitleBinding
import com.example.libquestionbank.databinding.QuestionBankKindBottomDecorateBinding
import com.example.libquestionbank.entitys.QuestionBankEntity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * data is read live by every count, type and bind call, so replacing it without a notify call, as
 * setList does, leaves the list out of step with its rows.
 */
class HomeAdapter(var data: QuestionBankEntity, var context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The Point's meaning depends on viewType: for -2 and -6, x is 0 and y is the index in the
     * kind or banner list; for -4, x is the section index and y is the paper index within that
     * section.
     */
    interface ItemClickCallback {
        fun itemClick(position: Point, viewType: Int)
    }

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * lateinit: a row click before setItemClickCallback has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemClickCallback: ItemClickCallback

    fun setItemClickCallback(itemClickCallback: ItemClickCallback) {
        this.itemClickCallback = itemClickCallback
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // View types: -1 header title, -2 kind entry, -3 section title, -5 header bottom
        // decoration, -6 IELTS banner; any other value, which is -4 from getItemViewType, becomes
        // a paper row.
        when (viewType) {
            -1 -> {
                val kindBinding =
                    QuestionBankItemKindTitleBinding.inflate(layoutInflater, parent, false)
                return KindItemViewTitleHolder(kindBinding)
            }

            -2 -> {
                val kindBinding =
                    QuestionBankItemKindBinding.inflate(layoutInflater, parent, false)
                return KindItemViewHolder(kindBinding)
            }

            -3 -> {
                val kindTitleBinding =
                    QuestionBankItemTrueTopicTitleBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                return TrueTopicTitleItemViewHolder(kindTitleBinding)
            }

            -5 -> {
                val kindbottomBinding =
                    QuestionBankKindBottomDecorateBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                return KindItemBottomDecroteViewHolder(kindbottomBinding)
            }

            -6 -> {
                val inflateKindIeltsBinding =
                    QuestionBankItemKindIeltBinding.inflate(layoutInflater, parent, false)
                return KindIeltItemViewHolder(inflateKindIeltsBinding)
            }

            else -> {
                val binding = QuestionBankItemTrueTopicBinding.inflate(
                    LayoutInflater.from(context), parent, false
                )
                return TrueTopicItemViewHolder(binding)
            }

        }
    }


    fun setList(data: QuestionBankEntity) {
        this.data = data
        // A change to any list can shift the type of every later position, so the whole list is
        // rebound instead of single ranges.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return count()
    }

    /**
     * The header counts kind size + banner size + 2 (title and bottom decoration) when either list
     * is non-empty, e.g. 4 kinds and 2 banners give 8 rows; section rows are added on top.
     */
    private fun count(): Int {
        var size: Int = if (data.kindQuestionBank.isNullOrEmpty() && data.ieltsBannerItems.isNullOrEmpty()) {
            0
        }else{
            data.kindQuestionBank!!.size + data.ieltsBannerItems!!.size + 2
        }

        if (data.trueTopicQuestionBanks != null && !data.trueTopicQuestionBanks.isNullOrEmpty()) {
            size += countTrueTopicQuestionBanks()
        }
        return size
    }

    /**
     * Each section with papers takes paperList.size + 1 rows (its title plus its papers), and null
     * or empty sections take none, e.g. sections of 3, 0 and 2 papers give 4 + 0 + 3 = 7.
     */
    private fun countTrueTopicQuestionBanks(): Int {
        val trueTopicQuestionBanks = data.trueTopicQuestionBanks!!
        var size = 0
        for (i in trueTopicQuestionBanks.indices) {
            val item = trueTopicQuestionBanks[i]
            if (item.paperList != null && !item.paperList.isNullOrEmpty()) {
                size += item.paperList.size + 1
            }
        }
        return size
    }

    /**
     * position is relative to the start of the true-topic block, and a title sits where the rows
     * of all earlier non-empty sections end, e.g. sections of 3, 0 and 2 papers put titles at 0
     * and 4.
     */
    private fun isTrueTitle(position: Int): Boolean {
        val trueTopicQuestionBanks = data.trueTopicQuestionBanks!!

        /**
         * 如果当前的position是0，那么这个时候就是标题
         */
        if (position == 0) {
            return true
        }
        var size = 0
        // The scan walks every section and adds the rows of each non-empty one after checking
        // its title position.
        for (i in trueTopicQuestionBanks.indices) {
            val item = trueTopicQuestionBanks[i]
            if (item.paperList != null && !item.paperList.isNullOrEmpty()) {
                // Title position = rows of all earlier non-empty sections.
                if (position == size) {
                    return true
                }
                size += item.paperList.size + 1
            }
        }

        return false
    }

    /**
     * Maps a block-relative position to Point(section index, paper index). A section's title row
     * gives y = -1, since there position - start - 1 is -1. With sections of 3, 0 and 2 papers,
     * position 5 falls in section 2 (start 4, end 7) and gives Point(2, 0). A position past the
     * last section gives Point(0, 0).
     */
    private fun sectionAndPostionIndex(position: Int): Point {
        val trueTopicQuestionBanks = data.trueTopicQuestionBanks!!
        var start = 0

        trueTopicQuestionBanks.forEachIndexed { index, e ->
            if (!e.paperList.isNullOrEmpty()) {
                val end = start + e.paperList.size + 1
                if (start <= position && position < end) {
                    /**
                     * 表示找到了这个section，并且存在位置index[是否需要对position进行相应的限制？]
                     */
                    return Point(index, position - start - 1)
                }
                start = end
            }
        }
        /**
         * 未找到对应的section
         */
        return Point(0, 0)
    }

    /**
     * Returns the section index of a title row at a block-relative position, skipping empty
     * sections, e.g. sections of 0 and 3 papers give 1 for position 0. A position that is not a
     * title gives 0.
     */
    private fun sectionIndex(position: Int): Int {
        val trueTopicQuestionBanks = data.trueTopicQuestionBanks!!

        /**
         * 如果当前的position是0，那么这个时候就是标题
         */
        if (position == 0) {
            return sectionAndPostionIndex(0).x
        }
        var size = 0
        for (i in trueTopicQuestionBanks.indices) {
            val item = trueTopicQuestionBanks[i]
            if (item.paperList != null && !item.paperList.isNullOrEmpty()) {
                if (position == size) {
                    return i
                }
                size += (item.paperList.size + 1)
            }
        }
        return 0
    }

    /**
     * The header checks run in order, each with an inclusive upper bound. With 4 kinds and 2
     * banners: 0 is -1, 1 to 4 are -2, 5 and 6 are -6, and 7 is -5. From 8 on, the position minus
     * 8 is tested as a section title (-3), and everything else falls through to -4, a paper row.
     */
    override fun getItemViewType(position: Int): Int {
        if (data.kindQuestionBank.isNullOrEmpty() && data.ieltsBannerItems.isNullOrEmpty()) {
            /**
             * 如果day题库没有，直接看模块题库
             */
            if (data.trueTopicQuestionBanks != null) {
                val trueTopicQuestionBanks = data.trueTopicQuestionBanks
                if (trueTopicQuestionBanks != null && trueTopicQuestionBanks.isNotEmpty()
                    && isTrueTitle(position)
                ) {
                    return -3
                }
            }
        } else {

            /**
             * 等于 0 代表 标题 题库标题
             */
            if (position == 0) {
                return -1
            }

            if (position <= data.kindQuestionBank!!.size) {
                return -2
            }

            if (position <= data.ieltsBannerItems!!.size + data.kindQuestionBank.size) {
                return -6
            }

            if (position == data.ieltsBannerItems.size + data.kindQuestionBank.size + 1) {
                return -5
            }


            if (data.trueTopicQuestionBanks != null) {
                val trueTopicQuestionBanks = data.trueTopicQuestionBanks

                if (trueTopicQuestionBanks != null && trueTopicQuestionBanks.isNotEmpty()
                    && isTrueTitle(position - data.ieltsBannerItems.size - data.kindQuestionBank.size - 2)
                ) {
                    return -3
                }
            }


        }

        return -4
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is KindItemViewTitleHolder) {
            // The header title is cleared on every bind, not filled from data.
            holder.kindBinding.title.text = ""
        } else if (holder is KindItemViewHolder) {
            // Row 1 holds the first kind entry, so the list index is position - 1.
            val releative = position - 1
            val byPoistion = data.kindQuestionBank!![releative]
            if (byPoistion != null) {
                holder.kindBinding.tvName.text = byPoistion.name
                Glide.with(holder.itemView)
                    .load(byPoistion.urlNew)
                    .into(holder.kindBinding.tvBg)
            }
            // The listener is set again on each bind, so a recycled view reports the index of the
            // row it now shows.
            holder.itemView.setOnClickListener {
                itemClickCallback.itemClick(Point(0, releative), -2)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else if (holder is KindItemBottomDecroteViewHolder) {


        } else if (holder is KindIeltItemViewHolder) {
            // Banners follow the title row and the kind rows, so with 4 kinds, position 5 is
            // banner 0.
            val releative = position - data.kindQuestionBank!!.size - 1
            val item = data.ieltsBannerItems[releative]
            Glide.with(context)
                .load(item.url)
                .into(holder.kindBinding.imageview)

            // The background drawable is chosen by whether the banner has an image URL.
            if (!TextUtils.isEmpty(item.url)) {
                holder.kindBinding.imageview.setBackgroundResource(R.drawable.kind_ielt_item_bg)
            } else {
                holder.kindBinding.imageview.setBackgroundResource(R.drawable.kind_ielt_item_empty_bg)
            }
            holder.itemView.setOnClickListener {
                itemClickCallback.itemClick(Point(0, releative), -6)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else if (holder is TrueTopicItemViewHolder) {
            // 减去前面题库部分所占的条目数
            val i =
                position - ((if (data.kindQuestionBank.isNullOrEmpty() && data.ieltsBannerItems.isNullOrEmpty()) 0 else data.kindQuestionBank!!.size + data.ieltsBannerItems!!.size + 2))
            // Title rows are typed -3, so a paper row here always maps to y >= 0; the click passes
            // this same Point on.
            val index = sectionAndPostionIndex(i)

            holder.itemView.setOnClickListener {
                itemClickCallback.itemClick(index, -4)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // 给早已初始化好的View赋值
            val trueTopicQuestionBanks = data.trueTopicQuestionBanks
            // The safe calls only guard against a null list or entry; the row title is set only
            // when a paper is found.
            val questionBank = trueTopicQuestionBanks?.get(index.x)?.paperList?.get(index.y)

            if (questionBank != null) {
                holder.trueTopicBinding.title.text = questionBank.name
            }
        } else if (holder is TrueTopicTitleItemViewHolder) {
            val i = position - ((if (data.kindQuestionBank.isNullOrEmpty() && data.ieltsBannerItems.isNullOrEmpty()) 0 else data.kindQuestionBank!!.size + data.ieltsBannerItems!!.size + 2))
            // A title row needs only the section, so sectionIndex is used here.
            val index = sectionIndex(i)
            // 给早已初始化好的View赋值
            val trueTopicQuestionBanks = data.trueTopicQuestionBanks
            val trueTopicQuestionBank = trueTopicQuestionBanks?.get(index)
            if (trueTopicQuestionBank != null) {
                holder.trueTopicTitleBinding.title.text = trueTopicQuestionBank.name
            }
        }
    }

    /**
     * Each holder keeps its binding so onBindViewHolder can reach the row's views. Being inner,
     * each holder also holds a reference to the adapter.
     */
    inner class KindIeltItemViewHolder(var kindBinding: QuestionBankItemKindIeltBinding) :
        RecyclerView.ViewHolder(kindBinding.root)

    inner class KindItemBottomDecroteViewHolder(var kindBinding: QuestionBankKindBottomDecorateBinding) :
        RecyclerView.ViewHolder(kindBinding.root)

    inner class KindItemViewHolder(var kindBinding: QuestionBankItemKindBinding) :
        RecyclerView.ViewHolder(kindBinding.root)

    inner class KindItemViewTitleHolder(var kindBinding: QuestionBankItemKindTitleBinding) :
        RecyclerView.ViewHolder(kindBinding.root)


    inner class TrueTopicTitleItemViewHolder(var trueTopicTitleBinding: QuestionBankItemTrueTopicTitleBinding) :
        RecyclerView.ViewHolder(trueTopicTitleBinding.root)

    inner class TrueTopicItemViewHolder(var trueTopicBinding: QuestionBankItemTrueTopicBinding) :
        RecyclerView.ViewHolder(trueTopicBinding.root)


}
