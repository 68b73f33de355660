/*
 * Response listing evaluation options as id and name pairs; its count field is lowercase, unlike
 * the Count field in other results.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DaiJiaEvaluation extends BaseResult {
    private static final long serialVersionUID = -590350815217677240L;

    /**
     * GlobalBean keeps a list of these items together with an id-to-value map of evaluations.
     */
    public class DaiJiaEvaluationItem implements Serializable {
        private static final long serialVersionUID = -8917013732302960706L;

        public String AppraiseId;
        public String AppraiseName;
    }

    public String count;

    public ArrayList<DaiJiaEvaluationItem> items;
}
