package guo.feng.honestwalker.com.apicore;

public final class R {
    public static final class raw {
        public static final int server = 0x7f060008;
    }
}
