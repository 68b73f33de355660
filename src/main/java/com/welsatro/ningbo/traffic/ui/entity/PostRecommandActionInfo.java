/*
 * Adds one RecommandId string to the inherited result fields.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class PostRecommandActionInfo extends BaseResult {

    private static final long serialVersionUID = -4558322954071998670L;

    public String RecommandId;
}
