/*
 * Static instance slot holding a mutable SurveyService reference, null until assigned.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import com.pririmex.expsdk.voc.legacyvoc.service.SurveyService;

public final class ServiceHolder {

    public static ServiceHolder instance;
    public SurveyService service;
}
