/*
 * Fills the layout table that UI inherits from UIBase by overriding setData. It maps each string
 * key to a UISize built from five integer literals. Keys are grouped by screen prefix: front page,
 * rules, record and user-input form. Nothing is computed here, so changing a screen means editing
 * the literal numbers for its keys.
 */
package com.raldador.lib.opevents.fortunewheel;

import com.raldador.lib.opevents.UIBase;
import com.raldador.lib.opevents.UISize;

class UI extends UIBase {

    /**
     * Only calls put, 43 times in all, once for each key.
     */
    @Override
    public void setData() 
    {
        put("libfortunewheel_frontpage_prizes_container_holder", new UISize(472, 472, 384, 132, 0));
        put("libfortunewheel_frontpage_background", new UISize(662, 622, 328, 78, 0));
        put("libfortunewheel_frontpage_bottom_chance_left", new UISize(314, 56, 470, 634, 24));
        put("libfortunewheel_frontpage_selected_highlighted", new UISize(232, 194, 504, 90, 0));
        // The close button has 0 as its fifth argument, while the draw, rules and winners buttons
        // below have 40, 30 and 30.
        put("libfortunewheel_frontpage_button_close", new UISize(84, 86, 857, 160, 0));
        put("libfortunewheel_frontpage_button_draw", new UISize(126, 126, 556, 306, 40));
        put("libfortunewheel_frontpage_button_rules", new UISize(106, 106, 874, 458, 30));
        put("libfortunewheel_frontpage_button_winners", new UISize(106, 106, 792, 572, 30));
        put("libfortunewheel_frontpage_top_title", new UISize(320, 54, 460, 18, 34));

        put("libfortunewheel_rules_title", new UISize(360, 50, 470, 113, 34));
        put("libfortunewheel_rules_closebtn", new UISize(81, 70, 1050, 68, 0));
        // Repeats the container's first two values, 800 and 425, but has 0 in the third and fourth
        // places where the container has 240 and 190.
        put("libfortunewheel_rules_content", new UISize(800, 425, 0, 0, 24));
        put("libfortunewheel_rules_content_container", new UISize(800, 425, 240, 190, 0));
        put("libfortunewheel_rules_backpic", new UISize(900, 550, 190, 90, 0));

        put("libfortunewheel_record_title", new UISize(302, 48, 490, 95, 34));
        // Matches awarddatatitle further down in every value except the third, 260 here against
        // 780 there.
        put("libfortunewheel_record_huangtiaopic", new UISize(236, 30, 260, 169, 24));
        put("libfortunewheel_record_awardlist", new UISize(700, 280, 290, 198, 0));
        put("libfortunewheel_record_tianxiebtn", new UISize(134, 85, 930, 545, 26));
        put("libfortunewheel_record_closebtn", new UISize(81, 70, 1040, 37, 0));
        put("libfortunewheel_record_backpic02", new UISize(760, 330, 260, 162, 0));

        put("libfortunewheel_record_awarddatatitle", new UISize(236, 30, 780, 169, 24));
        put("libfortunewheel_record_tishimsg", new UISize(500, 30, 250, 525, 23));
        // Each phone or QQ label has 579 as its fourth value, and the field beside it has 572.
        put("libfortunewheel_record_shoujititle", new UISize(100, 30, 250, 579, 24));
        put("libfortunewheel_record_shouji", new UISize(230, 50, 325, 572, 23));
        put("libfortunewheel_record_qqtitle", new UISize(100, 30, 580, 579, 24));
        put("libfortunewheel_record_qq", new UISize(230, 50, 640, 572, 23));
        put("libfortunewheel_record_backpic01", new UISize(900, 610, 190, 60, 0));

        put("libfortunewheel_userinput_backpic", new UISize(900, 580, 190, 80, 0));
        put("libfortunewheel_userinput_tishimsg", new UISize(800, 84, 105, 500, 24));
        put("libfortunewheel_userinput_closebtn", new UISize(81, 70, 1040, 62, 0));
        put("libfortunewheel_userinput_title", new UISize(302, 48, 490, 113, 34));
        put("libfortunewheel_userinput_fanhuibtn", new UISize(81, 81, 210, 97, 0));
        put("libfortunewheel_userinput_tijiaobtn", new UISize(233, 84, 520, 568, 26));
        // The five label and field rows step by 60 in the fourth value: labels at 190, 250, 310,
        // 370 and 430, each field 10 lower. The address field widens to 600 and grows to 100 in
        // its second value.
        put("libfortunewheel_userinput_nicheng_title", new UISize(130, 50, 270, 190, 24));
        put("libfortunewheel_userinput_nicheng_edit", new UISize(300, 50, 400, 180, 24));
        put("libfortunewheel_userinput_shouji_title", new UISize(130, 50, 270, 250, 24));
        put("libfortunewheel_userinput_shouji_edit", new UISize(300, 50, 400, 240, 24));
        put("libfortunewheel_userinput_qq_title", new UISize(130, 50, 270, 310, 24));
        put("libfortunewheel_userinput_qq_edit", new UISize(300, 50, 400, 300, 24));
        put("libfortunewheel_userinput_name_title", new UISize(130, 50, 270, 370, 24));
        put("libfortunewheel_userinput_name_edit", new UISize(300, 50, 400, 360, 24));
        put("libfortunewheel_userinput_address_title", new UISize(250, 50, 270, 430, 24));
        put("libfortunewheel_userinput_address_edit", new UISize(600, 100, 400, 420, 24));
    }
}
