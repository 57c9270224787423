package com.bumptech.glide;

public final class Id {

    /**
     * Each field set from a literal is a compile-time constant, so code that refers to it gets the
     * value copied in when compiled, and callers must be recompiled after a change here.
     */
    public static final int action_container = 2131296309;
    public static final int action_divider = 2131296311;
    public static final int action_image = 2131296312;
    public static final int action_text = 2131296318;
    public static final int actions = 2131296319;
    public static final int async = 2131296332;
    public static final int blocking = 2131296338;
    public static final int bottom = 2131296339;
    public static final int chronometer = 2131296381;
    public static final int end = 2131296420;
    public static final int forever = 2131296447;
    /**
     * Declared without an initializer, so it is not a compile-time constant; references read it at
     * run time, after class initialization.
     */
    public static final int glide_custom_view_target_tag;
    public static final int icon = 2131296465;
    public static final int icon_group = 2131296467;
    public static final int info = 2131296475;
    public static final int italic = 2131296479;
    public static final int left = 2131296553;
    public static final int line1 = 2131296555;
    public static final int line3 = 2131296556;
    public static final int none = 2131296621;
    public static final int normal = 2131296622;
    public static final int notification_background = 2131296623;
    public static final int notification_main_column = 2131296624;
    public static final int notification_main_column_container = 2131296625;
    public static final int right = 2131296652;
    public static final int right_icon = 2131296653;
    public static final int right_side = 2131296654;
    public static final int start = 2131296734;
    public static final int tag_transition_group = 2131296750;
    public static final int tag_unhandled_key_event_manager = 2131296751;
    public static final int tag_unhandled_key_listeners = 2131296752;
    public static final int text = 2131296755;
    public static final int text2 = 2131296756;
    public static final int time = 2131296775;
    public static final int title = 2131296776;
    public static final int top = 2131296779;

    static {
        glide_custom_view_target_tag = 2131296452;
    }

    /**
     * Private, so no instance can be made; callers use the static fields directly.
     */
    private Id() {}
}
