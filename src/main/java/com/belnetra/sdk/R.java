package com.belnetra.sdk;

public final class R {

    public static final class attr {
        public static final int apiKey = 2130968625;
        public static final int floatLabelSidePadding = 2130968870;
        public static final int floatLabelTextAppearance = 2130968871;
        public static final int historyBackgroundColor = 2130968901;
        public static final int html = 2130968905;
        public static final int operatorBackgroundColor = 2130969028;
        public static final int operatorSenderColor = 2130969029;
        public static final int operatorTextColor = 2130969030;
        public static final int operatorTimeColor = 2130969031;
        public static final int serverSet = 2130969097;
        public static final int systemBackgroundColor = 2130969148;
        public static final int systemTextColor = 2130969149;
        public static final int useWebViewHistory = 2130969239;
        public static final int visitorBackgroundColor = 2130969242;
        public static final int visitorSenderColor = 2130969243;
        public static final int visitorTextColor = 2130969244;
        public static final int visitorTimeColor = 2130969245;


        private attr() {
        }
    }

    public static final class color {

        public static final int bc_alt_background = 2131099686;

        public static final int bc_background = 2131099687;

        public static final int bc_end_button_background = 2131099688;

        public static final int bc_end_button_text = 2131099689;

        public static final int bc_foreground = 2131099690;

        public static final int bc_highlight = 2131099691;

        public static final int bc_highlight_font = 2131099692;

        public static final int bc_history_background = 2131099693;

        public static final int bc_history_operator_background = 2131099694;

        public static final int bc_history_operator_sender = 2131099695;

        public static final int bc_history_operator_text = 2131099696;

        public static final int bc_history_operator_time = 2131099697;

        public static final int bc_history_system_background = 2131099698;

        public static final int bc_history_system_text = 2131099699;

        public static final int bc_history_visitor_background = 2131099700;

        public static final int bc_history_visitor_sender = 2131099701;

        public static final int bc_history_visitor_text = 2131099702;

        public static final int bc_history_visitor_time = 2131099703;

        public static final int bc_offline = 2131099704;

        public static final int bc_online = 2131099705;

        public static final int bc_placeholder = 2131099706;

        public static final int bc_required = 2131099707;

        public static final int bc_required_label = 2131099708;

        public static final int bc_select_normal = 2131099709;

        public static final int bc_separator = 2131099710;

        public static final int bc_view_background = 2131099711;


        private color() {
        }
    }

    public static final class drawable {

        public static final int bc_action_send = 2131230925;

        public static final int bc_bubble_operator = 2131230926;

        public static final int bc_bubble_system = 2131230927;

        public static final int bc_bubble_visitor = 2131230928;

        public static final int bc_envelope = 2131230929;

        public static final int bc_star_selected = 2131230930;

        public static final int bc_star_unselected = 2131230931;

        public static final int bc_stars = 2131230932;


        private drawable() {
        }
    }

    public static final class id {

        public static final int bc_avatar = 2131296333;

        public static final int bc_belnetra = 2131296334;

        public static final int bc_busy_view = 2131296335;

        public static final int bc_chat = 2131296336;

        public static final int bc_chat_history = 2131296337;

        public static final int bc_chat_main = 2131296338;

        public static final int bc_close_button = 2131296339;

        public static final int bc_edit_text = 2131296340;

        public static final int bc_email_transcript = 2131296341;

        public static final int bc_end_chat = 2131296342;

        public static final int bc_end_chat_separator = 2131296343;

        public static final int bc_floating_label = 2131296344;

        public static final int bc_form_additional_heading = 2131296345;

        public static final int bc_form_container = 2131296346;

        public static final int bc_form_fields = 2131296347;

        public static final int bc_form_label = 2131296348;

        public static final int bc_form_rating = 2131296349;

        public static final int bc_form_select = 2131296350;

        public static final int bc_form_select_option = 2131296351;

        public static final int bc_form_select_option_label = 2131296352;

        public static final int bc_form_submit = 2131296353;

        public static final int bc_form_text = 2131296354;

        public static final int bc_form_title = 2131296355;

        public static final int bc_history_bubble = 2131296356;

        public static final int bc_history_stub_import = 2131296357;

        public static final int bc_message_area = 2131296358;

        public static final int bc_send_button = 2131296359;

        public static final int bc_sender = 2131296360;

        public static final int bc_text = 2131296361;

        public static final int bc_time = 2131296362;

        public static final int bc_typing_indicator = 2131296363;

        public static final int loading_spinner = 2131296465;


        private id() {
        }
    }

    public static final class integer {

        public static final int bc_animation_duration = 2131361795;

        public static final int bc_image_cache_max = 2131361796;


        private integer() {
        }
    }

    public static final class layout {

        public static final int bc_bubble_operator = 2131492892;

        public static final int bc_bubble_system = 2131492893;

        public static final int bc_bubble_visitor = 2131492894;

        public static final int bc_chat = 2131492895;

        public static final int bc_chat_activity = 2131492896;

        public static final int bc_form = 2131492897;

        public static final int bc_form_email = 2131492898;

        public static final int bc_form_phone = 2131492899;

        public static final int bc_form_rating = 2131492900;

        public static final int bc_form_select = 2131492901;

        public static final int bc_form_select_option = 2131492902;

        public static final int bc_form_text = 2131492903;

        public static final int bc_form_text_multiline = 2131492904;

        public static final int bc_list_view_history = 2131492905;

        public static final int bc_web_history = 2131492906;


        private layout() {
        }
    }

    public static final class menu {

        public static final int bc_chat = 2131558400;


        private menu() {
        }
    }

    public static final class raw {

        public static final int bc_chat_history = 2131755009;

        public static final int bc_chat_history_js = 2131755010;


        private raw() {
        }
    }

    public static final class string {

        public static final int api_activeassist_cancelled = 2131820579;

        public static final int api_activeassist_message = 2131820580;

        public static final int api_activeassist_prompt = 2131820581;

        public static final int api_activeassist_reboot = 2131820582;

        public static final int api_chat_and_conjuction = 2131820583;

        public static final int api_chat_are_typing = 2131820584;

        public static final int api_chat_close = 2131820585;

        public static final int api_chat_disconnected = 2131820586;

        public static final int api_chat_email = 2131820587;

        public static final int api_chat_email_transcript = 2131820588;

        public static final int api_chat_end = 2131820589;

        public static final int api_chat_ended = 2131820590;

        public static final int api_chat_is_typing = 2131820591;

        public static final int api_chat_minimize = 2131820592;

        public static final int api_chat_operator = 2131820593;

        public static final int api_chat_operator_ended = 2131820594;

        public static final int api_chat_operators_busy = 2131820595;

        public static final int api_chat_queue_position = 2131820596;

        public static final int api_chat_required_error = 2131820597;

        public static final int api_chat_required_label = 2131820598;

        public static final int api_chat_send = 2131820599;

        public static final int api_chat_send_message = 2131820600;

        public static final int api_chat_title = 2131820601;

        public static final int api_chat_unavailable_email = 2131820602;

        public static final int api_chat_visitor = 2131820603;

        public static final int api_chat_waiting_for_operator = 2131820604;

        public static final int api_email_error = 2131820605;

        public static final int api_email_invalid = 2131820606;

        public static final int api_email_transcript = 2131820607;

        public static final int api_generic_cancel = 2131820608;

        public static final int api_generic_network_failed = 2131820609;

        public static final int api_generic_no = 2131820610;

        public static final int api_generic_ok = 2131820611;

        public static final int api_generic_yes = 2131820612;

        public static final int api_postchat_emailed = 2131820613;

        public static final int api_postchat_intro = 2131820614;

        public static final int api_postchat_submitted = 2131820615;

        public static final int api_postchat_submitted_and_emailed = 2131820616;

        public static final int api_prechat_intro = 2131820617;

        public static final int api_prechat_language = 2131820618;

        public static final int api_prechat_required = 2131820619;

        public static final int api_prechat_start = 2131820620;

        public static final int api_unavailable_emailed = 2131820621;

        public static final int api_unavailable_intro = 2131820622;

        public static final int api_unavailable_no_operators = 2131820623;

        public static final int api_unavailable_recapture = 2131820624;

        public static final int api_unsecure_message = 2131820625;

        public static final int bc_no_internet_permission = 2131820631;


        private string() {
        }
    }

    public static final class style {

        public static final int bc_button = 2131886786;

        public static final int bc_email_transcript = 2131886787;

        public static final int bc_end_button = 2131886788;

        public static final int bc_float_label = 2131886789;

        public static final int bc_form = 2131886790;

        public static final int bc_form_field = 2131886791;

        public static final int bc_form_field_rating = 2131886792;

        public static final int bc_form_label = 2131886793;

        public static final int bc_form_rating = 2131886794;

        public static final int bc_form_select = 2131886795;

        public static final int bc_form_select_option = 2131886796;

        public static final int bc_form_select_option_label = 2131886797;

        public static final int bc_form_text = 2131886798;

        public static final int bc_form_title = 2131886799;

        public static final int bc_history = 2131886800;

        public static final int bc_history_bubble = 2131886801;

        public static final int bc_history_bubble_avatar = 2131886802;

        public static final int bc_history_bubble_left = 2131886803;

        public static final int bc_history_bubble_operator = 2131886804;

        public static final int bc_history_bubble_operator_avatar = 2131886805;

        public static final int bc_history_bubble_operator_sender = 2131886806;

        public static final int bc_history_bubble_operator_text = 2131886807;

        public static final int bc_history_bubble_operator_time = 2131886808;

        public static final int bc_history_bubble_right = 2131886809;

        public static final int bc_history_bubble_system = 2131886810;

        public static final int bc_history_bubble_system_text = 2131886811;

        public static final int bc_history_bubble_visitor = 2131886812;

        public static final int bc_history_bubble_visitor_avatar = 2131886813;

        public static final int bc_history_bubble_visitor_sender = 2131886814;

        public static final int bc_history_bubble_visitor_text = 2131886815;

        public static final int bc_history_bubble_visitor_time = 2131886816;

        public static final int bc_send = 2131886817;

        public static final int bc_send_message = 2131886818;

        public static final int bc_send_message_area = 2131886819;

        public static final int bc_separator = 2131886820;

        public static final int bc_typing = 2131886821;

        public static final int bc_typing_indicator = 2131886822;


        private style() {
        }
    }

    public static final class styleable {
        public static final int BelneTraView_apiKey = 0;
        public static final int BelneTraView_serverSet = 1;
        public static final int BelneTraView_useWebViewHistory = 2;
        public static final int BelneTraWebHistory_historyBackgroundColor = 0;
        public static final int BelneTraWebHistory_html = 1;
        public static final int BelneTraWebHistory_operatorBackgroundColor = 2;
        public static final int BelneTraWebHistory_operatorSenderColor = 3;
        public static final int BelneTraWebHistory_operatorTextColor = 4;
        public static final int BelneTraWebHistory_operatorTimeColor = 5;
        public static final int BelneTraWebHistory_systemBackgroundColor = 6;
        public static final int BelneTraWebHistory_systemTextColor = 7;
        public static final int BelneTraWebHistory_visitorBackgroundColor = 8;
        public static final int BelneTraWebHistory_visitorSenderColor = 9;
        public static final int BelneTraWebHistory_visitorTextColor = 10;
        public static final int BelneTraWebHistory_visitorTimeColor = 11;
        public static final int FloatLabelLayout_floatLabelSidePadding = 0;
        public static final int FloatLabelLayout_floatLabelTextAppearance = 1;
        public static final int[] BelneTraView = {2130968625, 2130969097, 2130969239};
        public static final int[] BelneTraWebHistory = {2130968901, 2130968905, 2130969028, 2130969029, 2130969030, 2130969031, 2130969148, 2130969149, 2130969242, 2130969243, 2130969244, 2130969245};
        public static final int[] FloatLabelLayout = {2130968870, 2130968871};


        private styleable() {
        }
    }


    private R() {
    }
}
