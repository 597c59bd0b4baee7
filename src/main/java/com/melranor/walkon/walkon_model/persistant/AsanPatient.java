/*
 * Plain patient record of a name and two tokens; properties Firebase finds with no matching field
 * are ignored when mapping.
 */
package com.melranor.walkon.walkon_model.persistant;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class AsanPatient {
    public String name;
    public String fcmToken;
    public String fbAuthUid;
}
