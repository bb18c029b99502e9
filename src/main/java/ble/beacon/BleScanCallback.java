/*
 * Turns each Bluetooth LE scan result into a BluetoothData and records it in the owning
 * BeaconManager. Parsing holds the manager's monitor because the manager's single byte buffer is
 * reused. Manufacturer data under company id 76 that begins with the fixed hex prefix plus this
 * device's id is reported through onIbenacon, while a service UUID starting with uuidPrefix plus
 * "eb" or "e8" is decoded into an address, port and MAC. With a listener set, every path yields
 * some BluetoothData, which is stored under the manager's lock only if its mac is non-empty.
 * Nothing is parsed or stored while the listener is null.
 */
package ble.beacon;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.beltenor.bluetooth.entity.BluetoothData;
import com.beltenor.common.AppConfigure;
import com.beltenor.common.HexUtil;
import com.beltenor.common.Logger;

import app.dispatch.SystemAudioForwarder;
import kotlin.text.StringsKt;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.text.Regex;

public final class BleScanCallback extends ScanCallback {
    /**
     * Supplies the listener, buffer, uuidPrefix, devices map and lock used for every result.
     */
    public final BeaconManager manager;

    public BleScanCallback(BeaconManager beaconManager) {
        this.manager = beaconManager;
    }

    @Override
    public final void onScanFailed(int code) {
        super.onScanFailed(code);
        // Only the already-started code gets its own message; any other failure code is logged as
        // a number.
        if (code == SCAN_FAILED_ALREADY_STARTED) {
            Logger.d(SystemAudioForwarder.bleLogTag(), "ScanCallback onScanFailed: Fails to start scan as BLE scan with the same settings is already started by the app.");
            return;
        }
        Logger.d(SystemAudioForwarder.bleLogTag(), "ScanCallback onScanFailed: code=" + code);
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        int uuidvalue;
        BeaconManager beaconManager = this.manager;
        BeaconListener listener = beaconManager.listener;
        BluetoothData bluetoothData = null;
        // With no listener nothing is parsed, and bluetoothData stays null, so the devices map is
        // left untouched as well.
        if (listener != null) {
            synchronized (beaconManager) {
                BluetoothDevice dev = result.getDevice();
                boolean is_ibconetp = false;
                ScanRecord r = result.getScanRecord();
                byte[] data1 = null;
                if (r != null) {
                    // Null when the record has no data for company id 76, which leaves is_ibconetp
                    // false.
                    data1 = r.getManufacturerSpecificData(76);
                    if (data1 != null) {
                        if (!(data1.length == 0)) {
                            // iBeacon payload whose UUID ends with this device's id
                            String formatHexString = HexUtil.formatHexString(data1);
                            StringBuilder sb = new StringBuilder();
                            sb.append("0215E4C8A4FCF68B470D959F");
                            String deviceId = AppConfigure.getDeviceId();
                            // Colons are removed and letters upper-cased, so a device id such as
                            // aa:bb:cc:dd:ee:ff adds AABBCCDDEEFF to the prefix.
                            String upperCase = StringsKt.replace(deviceId, ":", "", false).toUpperCase(Locale.ROOT);
                            sb.append(upperCase);
                            String prefix = sb.toString();

                            // Case-sensitive match (ignoreCase false) against the hex text of the
                            // whole manufacturer payload.
                            is_ibconetp = StringsKt.startsWith(formatHexString, prefix, false);
                        }
                    }
                }
                if (is_ibconetp) {
                    StringBuilder append = new StringBuilder("ibconeData=").append(HexUtil.formatHexString(data1)).append(" mac=");
                    String address = dev.getAddress();
                    Logger.d(SystemAudioForwarder.bleLogTag(), append.append(address).toString());
                    ((Buffer) beaconManager.buffer).clear();
                    ByteBuffer byteBuffer = beaconManager.buffer;
                    byteBuffer.put(data1);
                    ((Buffer) beaconManager.buffer).flip();
                    ((Buffer) beaconManager.buffer).position(18);
                    StringBuilder mac = new StringBuilder();
                    int i = 0;
                    while (i < 4) {
                        if (i != 3) {
                            mac.append(String.format("%02X:", Arrays.copyOf(new Object[]{Byte.valueOf(beaconManager.buffer.get())}, 1)));
                        } else {
                            mac.append(String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(beaconManager.buffer.get())}, 1)));
                        }
                        i++;
                    }
                    String stringValue = mac.toString();
                    listener.onIbenacon(stringValue);
                    // A placeholder entry that reaches the devices map only if its mac is
                    // non-empty.
                    bluetoothData = new BluetoothData(0);
                } else if (result.getScanRecord() != null) {
                    ScanRecord record = result.getScanRecord();
                    // A record with no service UUIDs gets the same placeholder as a missing scan
                    // record.
                    if ((record != null ? record.getServiceUuids() : null) == null) {
                        bluetoothData = new BluetoothData(0);
                    } else {
                        ScanRecord scanRecord = result.getScanRecord();
                        if (scanRecord.getServiceUuids().size() > 0) {
                            ScanRecord scanRecord2 = result.getScanRecord();
                            List<ParcelUuid> serviceUuids = scanRecord2.getServiceUuids();
                            if (serviceUuids != null && serviceUuids.size() >= 1) {
                                Iterator<ParcelUuid> iterator = serviceUuids.iterator();
                                String tempVal = "";
                                // first service UUID starting with prefix+"eb" (type 5) or prefix+"e8" (type 1)
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        // Reached when no UUID matches; tempVal stays empty, so
                                        // this type value goes unused and a placeholder is made.
                                        uuidvalue = 1;
                                        break;
                                    }
                                    ParcelUuid serviceUuid = iterator.next();
                                    String lowerCase = serviceUuid.toString().toLowerCase(Locale.ROOT);
                                    if (!StringsKt.startsWith(lowerCase, beaconManager.uuidPrefix + "eb", false)
                                            && !StringsKt.startsWith(lowerCase, beaconManager.uuidPrefix + "e8", false)) {
                                        continue;
                                    }
                                    if (StringsKt.startsWith(lowerCase, beaconManager.uuidPrefix + "eb", false)) {
                                        uuidvalue = 5;
                                    } else {
                                        uuidvalue = 1;
                                    }
                                    // Drops the six prefix-and-type characters, leaving 26 hex
                                    // digits and four dashes, e.g. a6cceb01-... gives 01-...;
                                    // those 13 bytes are exactly what the reads below consume.
                                    tempVal = serviceUuid.toString().substring(6);
                                    break;
                                }
                                if (TextUtils.isEmpty(tempVal)) {
                                    bluetoothData = new BluetoothData(0);
                                } else {
                                    // remaining UUID bytes: code, IPv4 address, port, MAC
                                    ((Buffer) beaconManager.buffer).clear();
                                    ByteBuffer byteBuffer2 = beaconManager.buffer;
                                    byte[] hexStringToByte = HexUtil.hexStringToBytes(new Regex("-").replace(tempVal, ""));
                                    byteBuffer2.put(hexStringToByte);
                                    ((Buffer) beaconManager.buffer).flip();
                                    byte code = beaconManager.buffer.get();
                                    int flag;
                                    int uidLen;
                                    int unsignedCode;
                                    // Only type 1 with a code other than 1 unpacks the code: the
                                    // low four bits give uidLen and the top bit gives flag, e.g.
                                    // 0x83 gives uidLen 3 and flag 1. Type 5, or code 1, gives
                                    // flag -1 and uidLen 1.
                                    if (uuidvalue == 1 && (unsignedCode = code & 255) != 1) {
                                        uidLen = code & 15;
                                        flag = unsignedCode >> 7;
                                    } else {
                                        flag = -1;
                                        uidLen = 1;
                                    }
                                    StringBuilder uid = new StringBuilder();
                                    // Address bytes are masked with 255 so values above 127 print
                                    // unsigned, e.g. C0 A8 00 05 gives 192.168.0.5.
                                    uid.append(beaconManager.buffer.get() & 255).append(".");
                                    uid.append(beaconManager.buffer.get() & 255).append(".");
                                    uid.append(beaconManager.buffer.get() & 255).append(".");
                                    uid.append(beaconManager.buffer.get() & 255);
                                    String uid2 = uid.toString();
                                    // Little-endian, since Java evaluates the left get first:
                                    // bytes 90 1F give 0x1F90 = 8080, and the mask keeps a
                                    // negative high byte within 16 bits.
                                    int port = (beaconManager.buffer.get() & 255) | ((beaconManager.buffer.get() << 8) & 65535);
                                    StringBuilder mac2 = new StringBuilder();
                                    int i2 = 5;

                                    // Reads the six MAC bytes in order; counting down from 5 only
                                    // decides that the last byte gets no colon.
                                    while (-1 < i2) {
                                        if (i2 != 0) {
                                            mac2.append(String.format("%02X:", Arrays.copyOf(new Object[]{Byte.valueOf(beaconManager.buffer.get())}, 1)));
                                        } else {
                                            mac2.append(String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(beaconManager.buffer.get())}, 1)));
                                        }
                                        i2--;
                                    }
                                    String stringValue2 = mac2.toString();
                                    // Example: 12:34:56:78:9A:BC becomes 123456789ABC here, then
                                    // reversing the string and swapping each digit pair yields
                                    // BC9A78563412.
                                    String reMac = new Regex("\\:").replace(stringValue2, "");
                                    String reverseMac = new StringBuilder(reMac).reverse().toString().replaceAll("(.)(.)", "$2$1"); // byte order reversed, digits kept
                                    String upperCase2 = reverseMac.toUpperCase(Locale.ROOT);
                                    // Devices with no advertised name are stored as UNKNOWN; both
                                    // forms carry the scanner-reported address beside the MAC
                                    // decoded from the UUID.
                                    if (!TextUtils.isEmpty(dev.getName())) {
                                        String name = dev.getName();
                                        long time = System.currentTimeMillis();
                                        String address2 = dev.getAddress();
                                        bluetoothData = new BluetoothData(name, uid2, stringValue2, upperCase2, port, time, address2, uuidvalue, flag, uidLen);
                                    } else {
                                        long time2 = System.currentTimeMillis();
                                        String address3 = dev.getAddress();
                                        bluetoothData = new BluetoothData("UNKNOWN", uid2, stringValue2, upperCase2, port, time2, address3, uuidvalue, flag, uidLen);
                                    }
                                }
                            } else {
                                bluetoothData = new BluetoothData(0);
                            }
                        } else {
                            bluetoothData = new BluetoothData(0);
                        }
                    }
                } else {
                    bluetoothData = new BluetoothData(0);
                }
            }
        }
        if (bluetoothData != null) {
            BeaconManager owner = this.manager;
            // The timestamp is refreshed for every entry, placeholders included, so a stored entry
            // always reflects its latest sighting.
            bluetoothData.time = System.currentTimeMillis();
            // Uses lock, the monitor BeaconManager.clear holds, rather than the manager monitor
            // taken for parsing.
            synchronized (owner.lock) {
                if (bluetoothData.mac.length() > 0) {
                    // The first sighting of a mac triggers onScanResult. Later sightings replace
                    // the stored entry and trigger onScanUpdate, and the key keeps its original
                    // position in the map.
                    if (owner.devices.get(bluetoothData.mac) == null) {
                        owner.devices.put(bluetoothData.mac, bluetoothData);
                        BeaconListener beaconListener = owner.listener;
                        if (beaconListener != null) {
                            beaconListener.onScanResult(bluetoothData);
                        }
                    } else {
                        owner.devices.put(bluetoothData.mac, bluetoothData);
                        BeaconListener beaconListener2 = owner.listener;
                        if (beaconListener2 != null) {
                            beaconListener2.onScanUpdate(bluetoothData);
                        }
                    }
                }
            }
        }
    }
}
