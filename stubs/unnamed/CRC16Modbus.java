// Stand-in for the CRC16Modbus helper that the TCP data packs call (library not served): a real CRC-16/Modbus
// (polynomial 0xA001 reflected, start 0xFFFF), low byte first as Modbus frames carry it.
package unnamed;

public final class CRC16Modbus {
    private CRC16Modbus() {
    }

    /** CRC of data[0..length): {low byte, high byte}. */
    public static byte[] calc(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return new byte[]{(byte) crc, (byte) (crc >>> 8)};
    }
}
