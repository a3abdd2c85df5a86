package org.alrofen.InstantIO;

import org.alrofen.Config.ParamBag;

/**
 * Replaces the variables of a template, written as <code>{Name}</code>, by
 * values, for example "{Hostname}/{SlotLabel}" by "pc1/Mouse".
 */
final class VariableReplacer {

    /** Creates a replacer for the given template. */
    public VariableReplacer(String template) {
        template_ = template;
    }

    /**
     * Returns the template with each variable replaced by the value of the
     * parameter of that name. Names are matched as ParamBag matches them,
     * ignoring case; a variable without a parameter, or a "{" without "}",
     * is kept as it stands.
     */
    public String toString(ParamBag bag) {
        StringBuffer result = new StringBuffer();
        int pos = 0;
        while (true) {
            int open = template_.indexOf('{', pos);
            // A "}" is looked for only after the "{", so one earlier in the text is copied as it
            // stands.
            int close = open < 0 ? -1 : template_.indexOf('}', open);
            if (close < 0) {
                result.append(template_.substring(pos));
                return result.toString();
            }
            result.append(template_.substring(pos, open));
            String variable = template_.substring(open, close + 1);
            // The variable itself is the default, so "{Unknown}" stays "{Unknown}". An inserted
            // value is not scanned again.
            result.append(bag.getParam(variable.substring(1, variable.length() - 1), variable));
            pos = close + 1;
        }
    }

    private String template_;
}
