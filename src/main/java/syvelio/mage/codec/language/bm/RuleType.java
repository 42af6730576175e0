package syvelio.mage.codec.language.bm;

/**
 * Type of language-independent rules.
 * [语言独立规则，Rule是指语音识别理论中的'信号语言'对应的语音单位]
 *
 */
public enum RuleType {

    /**
     * Approximate rules
     */
    APPROX("approx"),

    /**
     * Exact rules
     */
    EXACT("exact"),

    /**
     * Rules
     */
    RULES("rules");

    /** The name of the rules */
    private final String name;

    /**
     * Constructs a rule type and provides the name
     * @param name rule type name
     */
    private RuleType(final String name) {
        this.name = name;
    }

    /**
     * Gets the value of the rule type name.
     * @return rule type name
     */
    public String getName() {
        // Returns the lowercase code; for example APPROX gives "approx", while name() gives
        // "APPROX".
        return this.name;
    }
}
