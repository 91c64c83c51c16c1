package com.minonia.android.features.appfeedback.logic;

/**
 * The rating rule evaluator (EvalEx, com.udojava:EvalEx): the rules and their variables name the
 * event counters with brackets ("total[ALL] >= 50", "count[RESTORE]"), so brackets are allowed in
 * variable names.
 */
public class Expression extends com.udojava.evalex.Expression {

    public Expression(String expression) {
        super(expression);
        setVariableCharacters("_[]");
    }
}
