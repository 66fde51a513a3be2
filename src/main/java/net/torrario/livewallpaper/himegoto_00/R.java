package net.torrario.livewallpaper.himegoto_00;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int bgchangetime=0x7f050000;
        public static final int bgchangetime_val=0x7f050001;
        public static final int sdcharcountmax=0x7f050002;
        public static final int sdcharcountmax_val=0x7f050003;
        public static final int sdchar_size=0x7f050004;
        public static final int sdchar_size_val=0x7f050005;
        public static final int calendarvisible=0x7f050006;
        public static final int calendarvisible_val=0x7f050007;
        public static final int swipe_type=0x7f050008;
        public static final int swipe_type_val=0x7f050009;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int b0=0x7f020000;
        public static final int b1=0x7f020001;
        public static final int b2=0x7f020002;
        public static final int b3=0x7f020003;
        public static final int b4=0x7f020004;
        public static final int b5=0x7f020005;
        public static final int b6=0x7f020006;
        public static final int b7=0x7f020007;
        public static final int b8=0x7f020008;
        public static final int b9=0x7f020009;
        public static final int day_fri=0x7f02000a;
        public static final int day_mon=0x7f02000b;
        public static final int day_sat=0x7f02000c;
        public static final int day_sun=0x7f02000d;
        public static final int day_thu=0x7f02000e;
        public static final int day_tue=0x7f02000f;
        public static final int day_wed=0x7f020010;
        public static final int g0=0x7f020011;
        public static final int g1=0x7f020012;
        public static final int g2=0x7f020013;
        public static final int g3=0x7f020014;
        public static final int g4=0x7f020015;
        public static final int g5=0x7f020016;
        public static final int g6=0x7f020017;
        public static final int g7=0x7f020018;
        public static final int g8=0x7f020019;
        public static final int g9=0x7f02001a;
        public static final int icon=0x7f02001b;
        public static final int r0=0x7f02001c;
        public static final int r1=0x7f02001d;
        public static final int r2=0x7f02001e;
        public static final int r3=0x7f02001f;
        public static final int r4=0x7f020020;
        public static final int r5=0x7f020021;
        public static final int r6=0x7f020022;
        public static final int r7=0x7f020023;
        public static final int r8=0x7f020024;
        public static final int r9=0x7f020025;
        public static final int w0=0x7f020026;
        public static final int w1=0x7f020027;
        public static final int w2=0x7f020028;
        public static final int w3=0x7f020029;
        public static final int w4=0x7f02002a;
        public static final int w5=0x7f02002b;
        public static final int w6=0x7f02002c;
        public static final int w7=0x7f02002d;
        public static final int w8=0x7f02002e;
        public static final int w9=0x7f02002f;
    }
    public static final class id {
        public static final int Calendar1=0x7f070000;
    }
    public static final class layout {
        public static final int calender=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int format_month_year=0x7f060001;
        public static final int settings=0x7f060002;
        public static final int bgchangetime=0x7f060003;
        public static final int sdcharcountmax=0x7f060004;
        public static final int sdchar_size=0x7f060005;
        public static final int calendarvisible=0x7f060006;
        public static final int swipe_type=0x7f060007;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
}
