/*
 * Shows the papers passed in through the launching Intent and sends each tapped row to either a
 * result screen or an info screen. getData reads the extras, fills a lazily built Adapter and
 * attaches it with a vertical LinearLayoutManager. The adapter copies paperInfo and allowAnswer
 * when it is first created, so getData must set both before touching it. The binding from
 * getLayoutId must exist before getData runs.
 */
package com.example.libquestionbank

import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.databinding.ActivityFormativeTestBinding
import com.example.libquestionbank.entitys.Paper

class FormativeTestActivity : BaseHeadActivity() {

    /**
     * Assigned in getLayoutId and read by getData, so it must be inflated first.
     */
    private lateinit var activityFormativeTestBinding: ActivityFormativeTestBinding
    override fun updateRightName(): String? {
        return null
    }

    lateinit var paperInfo: String
    lateinit var papersList: ArrayList<Paper>
    private lateinit var centerTitle: String
    private var allowAnswer = false
    override fun getData() {
        // Defaults to false when the extra is absent, which makes every row tap show only a toast.
        allowAnswer = intent.getBooleanExtra("allowAnswer", false)
        paperInfo = intent?.getStringExtra("paper_info") ?: ""
        // The "papers" extra must be present, because the non-null assertion throws otherwise.
        papersList = intent?.getParcelableArrayListExtra("papers")!!
        centerTitle = intent?.getStringExtra("title") ?: ""

        // With an empty list no adapter or layout manager is attached, so the list stays blank.
        if (papersList.isNotEmpty()) {
            adapter.setList(papersList)
            activityFormativeTestBinding.recyclerview.adapter = adapter
            val manager = LinearLayoutManager(this)
            activityFormativeTestBinding.recyclerview.layoutManager = manager
        }
    }

    /**
     * Binds each Paper's name and a status label, and on tap uses hasFinish to choose the target
     * screen.
     */
    class Adapter(layoutResId: Int, var paperInfo: String, var allowAnswer: Boolean) : BaseQuickAdapter<Paper, BaseViewHolder>(
        layoutResId
    ) {
        override fun convert(holder: BaseViewHolder, item: Paper) {
            holder.setText(R.id.name, item.name)
            val status = holder.getView<TextView>(R.id.status)
            // Any nonzero hasFinish counts as finished, not only 1.
            if (item.hasFinish != 0) {
                status.text = "已完成"
                status.setTextColor(Color.parseColor("#ff0cccbd"))
            } else {
                status.text = "去测试"
                status.setTextColor(Color.parseColor("#ff7C8190"))
            }
            holder.itemView.setOnClickListener {
                // Without permission the tap stops after a toast asking the user to buy the
                // related course.
                if(!allowAnswer){
                    ToastNewUtils.OnlyTextToast(context, "请购买相关课程后进行测试")
                    return@setOnClickListener
                }
                if (item.hasFinish != 0) {
                    // This target gets the id as a String under camelCase keys, while the other
                    // branch sends the raw id under snake_case keys. Keep each set of keys as
                    // written.
                    val intent = Intent(context, FormativeTestAnswerResultActivity::class.java)
                    intent.putExtra("paperId", item.id.toString())
                    intent.putExtra("paperName", item.name)
                    intent.putExtra("paperDifficulty", item.paperDifficulty)
                    intent.putExtra("paperTime", item.paperTime)
                    intent.putExtra("paperInfo", paperInfo)
                    intent.putExtra("paperCourseType", item.courseType)
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, FormativeTestPaperInfoActivity::class.java)
                    intent.putExtra("paper_id", item.id)
                    intent.putExtra("paperDifficulty", item.paperDifficulty)
                    intent.putExtra("paperTime", item.paperTime)
                    intent.putExtra("paper_name", item.name)
                    intent.putExtra("paper_info", paperInfo)
                    intent.putExtra("paper_course_type", item.courseType)

                    context.startActivity(intent)
                }

            }
        }
    }

    /**
     * Being lazy, it is built on first use inside getData, after paperInfo and allowAnswer are
     * set. Later reassignment of those fields does not reach the adapter.
     */
    private val adapter: Adapter by lazy { Adapter(R.layout.formative_test_item, paperInfo, allowAnswer) }

    override fun updateCenterName(): String {
        // centerTitle is lateinit, so this works only after getData has run.
        return centerTitle
    }

    override fun initView() {
        getData()
    }

    override fun getLayoutId(): Any {
        activityFormativeTestBinding = ActivityFormativeTestBinding.inflate(layoutInflater)
        return activityFormativeTestBinding.root
    }
}
