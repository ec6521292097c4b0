package cn.ralvitor.ecalendar.bean;

/**
 * Holder of the health card entries.
 */
public class SmartCardBean {

    /** Advice for one symptom: the health type it belongs to and what to do, avoid and accept. */
    public static class SymptomSuggestBean {
        public int id;
        public int health;
        public String because = "";
        public String help = "";
        public String accept = "";
        public String refusal = "";
    }
}
