/*
 * Constants for connection and request states, timing and retry counts, plus two byte-array
 * helpers.
 */
package General.Inter;

public class HttpConn {
    //HTTP_STATE 状态
    public static final int HTTP_STATE_START = 0;
    public static final int HTTP_STATE_GET = 1;
    public static final int HTTP_STATE_END = 2;
    public static final int HTTP_STATE_STOP = 3;
    //HTTP_CONN 状态
    public static final int HTTP_CONN_ERROR = 0;
    public static final int HTTP_CONN = 1;
    public static final int HTTP_CONN_MSG = 2;
    public static final int HTTP_CONN_STOP = 3;
    public static final int HTTP_CONN_CLIENT_ERROR = 4;
    public static final byte[] TAG_CMCC = {60, 63, 120, 109, 108, 32, 118, 101}; //移动授权拦截数据

    /**
     * Concatenates two arrays into a new one, treating null or empty input as length 0. [1,2] with
     * null gives [1,2], and two nulls give an empty array.
     */
    public byte[] join(byte[] data1, byte[] data2)
    {
        int l1 = 0;
        int l2 = 0;

        if ((data1 != null) && (data1.length > 0)) {
            l1 = data1.length;
        }

        if ((data2 != null) && (data2.length > 0)) {
            l2 = data2.length;
        }

        byte[] result = new byte[l1 + l2];

        if ((data1 != null) && (l1 > 0)) {
            System.arraycopy(data1, 0, result, 0, l1);
        }

        if ((data2 != null) && (l2 > 0)) {
            System.arraycopy(data2, 0, result, l1, l2);
        }

        return result;
    }

    /**
     * @Description:是否是CMCC 授权模式
     * @param data
     * @return
     */
    public static boolean isCmccTag(byte[] data)
    {
        boolean bIs = false;
        if (data == null) {
            return bIs;
        }

        // Compares only the first min(tag length, data length) bytes, so data shorter than the tag
        // passes if it matches as far as it goes. An empty array returns true, and null returns
        // false.
        for (int i = 0; (i < TAG_CMCC.length) && (i < data.length); ++i){ 
            if (data[i] != TAG_CMCC[i]) {
                return bIs;
            }
        } 
        bIs = true;
        return bIs;
    }

    //服务器获取数据 PHP 时间
    public static final int OVERTIME = 90000;

    //判断网络是否拦截重定向次数
    public static final int CMCC_TEST_NUM = 2;

    //服务器获取数据 PHP 次数
    public static final int OVERTIME_NUM = 3;

    public static final int READ_BYTE = 0x4000;
    //对于客户端特殊指令 重试的次数
    public static final int CLIENT_ERROR_NUM = 2;
}
