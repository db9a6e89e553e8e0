/*
 * Checks that ResultCode.fromCode maps known server codes to their constants and messages, and
 * that an unmapped code such as 404 falls back to ERROR with its unknown-error message.
 */
package api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResultCodeTest {

    @Test
    public void mapsServerCodesToTheirMessagesAndUnknownOnesToError() {
        assertEquals(ResultCode.ERROR_EMS, ResultCode.fromCode(40001));
        assertEquals("短信验证码错误", ResultCode.fromCode(40001).getMessage());
        assertEquals(ResultCode.ERROR_LESS, ResultCode.fromCode(90001));
        assertEquals(ResultCode.ERROR, ResultCode.fromCode(404));
        assertEquals("未知错误", ResultCode.fromCode(404).getMessage());
    }
}
