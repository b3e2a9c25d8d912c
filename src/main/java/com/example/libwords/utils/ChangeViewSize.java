/*
 * Two helpers for UI display: scaling a dp size to the current screen width, and picking a random
 * encouragement line by star rating.
 */
package com.example.libwords.utils;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;

import java.util.Random;

public class ChangeViewSize {

    public static int resultSize(Context context, int sizeDp) {
        // Converts to pixels, then scales by screen width over the pixel width of 375dp, so a
        // 375dp-wide design fills the screen. For example, at density 2 with a 1080px screen, 20dp
        // gives 40 × 1080 / 750 = 57 (integer division drops .6). Multiplying before dividing
        // keeps that precision.
        int result = ArmsUtils.dip2px(context, sizeDp)
                * ArmsUtils.getScreenWidth(context)
                / ArmsUtils.dip2px(context, 375.0F);
        return result;
    }

    public static String randomDesc(int starNumber) {

        // A new Random is made on each call, so picks are independent between calls.
        Random random = new Random();

        // Five rows, one per star level from 1 to 5; row lengths differ.
        String contents[][] = {{"靠近麦克风，评分更准确噢",
                "调节好麦克风，学习一浪高一浪",
                "失败是成功之母，加油哇~",
                "哈喽？你要不要重来一遍？",
                "成绩是不是美好，取决于你是否每天坚持～"},

                {"多加练习，口语大师在向你招手~",
                        "深呼吸，本尊给你运口祖传真气！",
                        "大声流利地朗读，是高分的关键噢",
                        "另外三颗星一定原地爆炸了！",
                        "努力啦，不然就得回炉重造了~",
                        "流利的英语就是现在开口说~",
                        "小鲸给你加油，下次要增加一颗小星星哟",
                        "心动不如嘴动，抓紧练习啦~",
                        "再来几遍，其实您值得更好！",
                        "哇～你很有天赋哦小盆友，不过还有待加油哦～",
                        "你离五颗星还差一个范闲哟~"},

                {"还有两颗星，藏在你亮闪闪的眼睛里",
                        "坚持的人运气都不会太差",
                        "坚持，遇见最棒的自己",
                        "总有人在你发射愤怒小鸟时记一个单词",
                        "你今天看上去很棒哦~",
                        "奇迹有时会发生，但你得拼命地努力",
                        "长江前浪拍后浪，再加油一点拍死前浪"},

                {"哎呦喂，读的不错呀",
                        "哇哦，你的跟读很炸哦~",
                        "嘿，你真的很有天赋哇~",
                        "读的不错，成功大门在向你招手",
                        "有点儿好，就是还差那么一丢丢",
                        "哎呀，差一点就赶上小鲸啦～"},

                {"小鲸不信还有比你发音更好的人！",
                        "发音不要太溜哇，川普听了得鼓掌",
                        "这么标准，快说你是不是AI！",
                        "据说只有1%的人能读对呢",
                        "好标准啊，马老师听了想鼓掌",
                        "你说得非常好👍👍👍",
                        "太棒了，我们十分为你骄傲~",
                        "牛啦~ 牛啦~ 完全膜拜了~",
                        "你的回答太好了，小鲸都开心的跳起来了",
                        "perfect！超级完美～"}};

        // 星级小于1时按1星处理
        String[] row = contents[starNumber < 1 ? 0 : starNumber - 1];
        // Only five rows exist, so callers must pass a starNumber of at most 5.
        return row[random.nextInt(row.length)];
    }
}
