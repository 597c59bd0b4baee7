/*
 * Single-method callback that receives a DeviceSettings object through onCommand.
 */
package unnamed;

import com.jalvero.blesdk.model.DeviceSettings;

public interface CommandListener {
    void onCommand(DeviceSettings settings);
}
