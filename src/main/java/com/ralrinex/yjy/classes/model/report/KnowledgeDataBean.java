/*
 * Holds a single chart address for knowledge data.
 */
package com.ralrinex.yjy.classes.model.report;

public class KnowledgeDataBean {

    public String chartUrl;

}
