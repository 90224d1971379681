/*
 * Holds the document service's reply: a return code and message plus the recognized documents,
 * whose regions nest sections, lines and terms.
 */
package com.huawei.hms.mlsdk.document.internal.client.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the cloud document service; the field names are the wire names.
 */
public class RemoteOcrDocumentResponse {
    private String retCode;

    private String retMsg;

    /**
     * Starts as an empty list, so an object built here answers getDocs with an empty list rather
     * than null.
     */
    private List<Document> docs = new ArrayList<>();

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public List<Document> getDocs() {
        return docs;
    }
}
