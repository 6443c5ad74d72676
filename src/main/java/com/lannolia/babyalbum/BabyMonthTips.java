/*
 * Holds a fixed table of development tips for a baby, keyed by age in whole months from 4 to 12,
 * filled once when the class loads.
 */
package com.lannolia.babyalbum;

import java.util.HashMap;
import java.util.Map;

public class BabyMonthTips {
    /**
     * Keys are Integer month counts, so a lookup for a month outside 4 to 12 yields null and
     * callers must handle a missing tip.
     */
    public static final Map monthTips = new HashMap();

    static {
        // 按宝宝满月数给出的发育提示
        monthTips.put(4,"眼睛是心灵的窗户, 满4个月的宝宝, 可以用眼睛来传递感情了, 在你和宝宝对视的时候, 宝宝的眼神能流露出感情交流的喜悦");
        monthTips.put(5,"有没有开始出牙或准备出牙了？宝宝对妈妈的依恋会空前强烈 ,妈妈多给宝宝些抚慰吧");
        monthTips.put(6,"宝宝与爸爸妈妈交流的方式越来多, 表情也越来越丰富, 不耐烦时, 会把小脸皱起来；高兴时, 会手舞足蹈");
        monthTips.put(7,"宝宝现在的进步更明显了, 上个月还不会在床上打滚的宝宝, 这个月可能突然会在床上打滚了");
        monthTips.put(8,"宝宝运动能力更强了, 显得更加活跃, 醒着时一刻也不停息地运动");
        monthTips.put(9,"宝宝能指认身体的各部分, 模仿手势、脸部表情、声音, 你的宝宝会叫爸爸妈妈了吗");
        monthTips.put(10,"宝宝各方面能力进一步增强, 与父母关系更加亲密, 你的宝宝爬的怎么样了");
        monthTips.put(11,"进入婴儿期的最后一个月, 宝宝的能耐可是越来越大了, 他喜欢不停地动, 动作会让他兴奋, 你需要当个热心听众哦");
        monthTips.put(12,"从现在起, 你的宝宝告别了婴儿期, 进入了幼儿期, 宝宝的个性特征更加的明显了");
    }
}
