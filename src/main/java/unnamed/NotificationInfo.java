/*
 * Plain holder for the texts, vibration mode and type that CommandEncoder.encodeNotification turns
 * into a notification command.
 */
package unnamed;

import com.jalvero.blesdk.model.NotificationType;
import com.jalvero.blesdk.model.VibrationMode;

public class NotificationInfo {

    /**
     * The texts start empty rather than null, so an untouched instance encodes with no text
     * structures.
     */
    public String title = "";
    public String body = "";
    public String extra = "";
    public String summary = "";
    public VibrationMode mode = VibrationMode.MOTOR_ENABLE;
    /**
     * Stays null until setType is called, and the encoder then sends the SMS code.
     */
    public NotificationType type;

    public NotificationInfo() {
    }

    public String getBody() {
        return body;
    }

    public void setMode(VibrationMode mode) {
        this.mode = mode;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtra() {
        return extra;
    }

    public String getSummary() {
        return summary;
    }

    public NotificationType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public VibrationMode getMode() {
        return mode;
    }
}
