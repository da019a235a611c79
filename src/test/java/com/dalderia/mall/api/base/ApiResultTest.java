/*
 * Parses two server replies into ApiResult: a success whose data array is read back through
 * getContent, and a failure without data whose code maps to RespCode.PASSWORD_WRONG and so does
 * not count as success.
 */
package com.dalderia.mall.api.base;

import com.alibaba.fastjson.TypeReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ApiResultTest {

    @Test
    public void parsesTheServerEnvelope() throws Exception {
        // The anonymous TypeReference keeps the generic List<Integer> type, so the data array
        // parses as integers; the failure below uses OBJECT_TYPE_REF because its data is never
        // read.
        ApiResult<List<Integer>> ok = ApiResult.parseJsonString(
                "{\"code\":1000,\"msg\":\"ok\",\"data\":[3,5]}",
                new TypeReference<ApiResult<List<Integer>>>() {});
        assertEquals(RespCode.OK, ok.getCode());
        assertEquals("ok", ok.getMsg());
        assertEquals(5, (int) ok.getContent().get(1));

        ApiResult<Object> failed = ApiResult.parseJsonString(
                "{\"code\":40002,\"msg\":\"wrong password\"}", ApiResult.OBJECT_TYPE_REF);
        assertEquals(RespCode.PASSWORD_WRONG, failed.getCode());
        assertFalse(failed.isSuccess());
    }
}
