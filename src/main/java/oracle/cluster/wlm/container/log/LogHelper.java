/*
 * Converts a serializable object to a printable string and back. toRepr Java-serializes the
 * object, writes each byte as a signed decimal joined by commas, and wraps the list in text shaped
 * like a cast call to fromRepr. fromRepr expects just the comma list and deserializes it.
 */
package oracle.cluster.wlm.container.log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LogHelper {
    public static String toRepr(Object obj) {
        String clName = obj.getClass().getSimpleName();
        String repr;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            oos.close();
            StringBuilder rb = new StringBuilder();
            for (byte b : baos.toByteArray()) {
                rb.append(Byte.toString(b)).append(",");
            }
            // Drops the trailing comma: bytes 5 and -3 give "5,-3," and then "5,-3".
            rb.deleteCharAt(rb.length() - 1);
            baos.close();
            repr = rb.toString();
        } catch (IOException ioe) {
            repr = "Serialization Error: " + ioe.toString();
        }

        return "(" + clName + ")LogHelper.fromRepr(\"" + repr + "\")";
    }

    public static Object fromRepr(String repr) {
        // Each item must be a decimal from -128 to 127, or Byte.valueOf throws
        // NumberFormatException.
        String[] items = repr.split(",");
        byte[] byteRep = new byte[items.length];
        for (int i = 0; i < items.length; i++) {
            byteRep[i] = Byte.valueOf(items[i]);
        }
        Object result = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            bais = new ByteArrayInputStream(byteRep);
            ois = new ObjectInputStream(bais);
            result = ois.readObject();
            ois.close();
            bais.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }

        // Null if reading fails or the class cannot be found; the stack trace is printed instead.
        return result;
    }
}
