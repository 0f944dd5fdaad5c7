/*
 * Builds the web call for the sports list from the configured data server, organization and
 * current campus.
 */
package com.melnofen.android.athletics.util;

import android.content.Context;

import com.melnofen.android.athletics.response.AthleticsListParser;
import com.melnofen.android.core.request.WebCall;
import com.melnofen.android.mosaic_shared.data.AppDescriptor;

public class AthleticsCallBuilderUtil {
    /**
     * The call for the sports list: athletics_config.xml under the data server's
     * organization/campus/ folder, cached as organization_campus_athletics_config.xml.
     */
    public static WebCall getSportsListWebCall(Context context) {
        AppDescriptor app = AppDescriptor.getAppDescriptor(context);
        String organizationID = app.getOrganizationID();
        String campusID = app.getCurrentCampus().getCampusID();
        // For organization 42 and campus 7 the file is fetched from the data server URL followed
        // by 42/7/athletics_config.xml and cached as 42_7_athletics_config.xml; nothing is
        // inserted after the server URL, so the configured URL must end with a slash.
        return new WebCall(context, app.getDataServerURL() + organizationID + "/" + campusID + "/",
                "athletics_config.xml", organizationID + "_" + campusID + "_athletics_config.xml",
                new AthleticsListParser());
    }
}
