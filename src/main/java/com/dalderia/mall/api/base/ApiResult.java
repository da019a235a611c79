/*
 * Holds one API response envelope (code, data and msg) together with the OkHttp request, response
 * and tag that ApiClient2 attaches after parsing, and converts it to and from JSON with fastjson.
 * The static block registers two kinds of deserializer on fastjson's global ParserConfig. One maps
 * the integer code through RespCode.getEnum, and the others turn a JSON null into zero for the
 * boxed number types. Because the config is global, once this class has been initialized these
 * deserializers apply to every parse in the process that uses it. Serialization writes RespCode
 * back as its integer through RespCodeSerializer.
 */
package com.dalderia.mall.api.base;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.BigDecimalCodec;
import com.alibaba.fastjson.serializer.IntegerCodec;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.NumberCodec;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 网络访问结果
 */
public class ApiResult<T> {

    /**
     * Ready-made type reference for results whose data is left untyped.
     */
    public static final TypeReference<ApiResult<Object>> OBJECT_TYPE_REF = new TypeReference<ApiResult<Object>>() {
    };

    /**
     * Wraps any fastjson error in IOException, so malformed JSON reaches callers the same way a
     * network error does.
     */
    public static <T> ApiResult<T> parseJsonString(String jsonString, TypeReference<ApiResult<T>> typeReference) throws IOException {
        try {
            return JSON.parseObject(jsonString, typeReference);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public static <T> String toJsonString(ApiResult<T> result) {
        // Creates a new config on each call that carries RespCodeSerializer, so code is written as
        // the integer from RespCode.getCode().
        SerializeConfig config = new SerializeConfig();
        config.put(RespCode.class, new RespCodeSerializer());

        return JSON.toJSONString(result, config);
    }

    /**
     * Stays UNKNOWN when the JSON has no code field, so such a result never counts as a success.
     */
    private RespCode code = RespCode.UNKNOWN;
    private T content;
    private String message;

    /**
     * Set by ApiClient2 after parsing; the JSONField flags on the accessors keep these three
     * fields out of JSON in both directions.
     */
    private Request request;
    private Response response;
    private Object tag;

    /**
     * The JSONField names map the JSON keys code, data and msg onto code, content and message.
     */
    @JSONField(name = "code")
    public RespCode getCode() {
        return code;
    }

    @JSONField(name = "data")
    @Nullable
    public T getContent() {
        return content;
    }

    @JSONField(name = "msg")
    public String getMsg() {
        return message;
    }

    @JSONField(deserialize = false, serialize = false)
    @Nullable
    public Request getRequest() {
        return request;
    }

    @JSONField(deserialize = false, serialize = false)
    @Nullable
    public Response getResponse() {
        return response;
    }

    @JSONField(deserialize = false, serialize = false)
    @Nullable
    public Object getTag() {
        return tag;
    }

    /**
     * True only when a response is attached, its HTTP status is 2xx and code is OK; for example,
     * HTTP 200 with any other code gives false, and so does a result built by parseJsonString
     * alone, because it has no response.
     */
    public boolean isSuccess() {
        return response != null && response.isSuccessful()
                && RespCode.OK.equals(getCode());
    }

    @JSONField(name = "code")
    public void setCode(RespCode code) {
        this.code = code;
    }

    @JSONField(name = "data")
    public void setContent(@Nullable T content) {
        this.content = content;
    }

    @JSONField(name = "msg")
    public void setMsg(String msg) {
        this.message = msg;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setRequest(Request request) {
        this.request = request;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setResponse(Response response) {
        this.response = response;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public static class RespCodeDeserializer implements ObjectDeserializer {

        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            // Reads the current token as an int and maps it through RespCode.getEnum.
            return (T) RespCode
                    .getEnum(parser.lexer.intValue());
        }
    }

    public static class RespCodeSerializer implements ObjectSerializer {

        @Override
        public void write(JSONSerializer serializer, Object object, Object fieldName,
                          Type fieldType) throws IOException {
            SerializeWriter writer = serializer.out;

            // A null code is written as JSON null rather than reaching the cast below.
            if (object == null) {
                writer.writeNull();
            } else {
                RespCode code = (RespCode) object;

                writer.writeInt(code.getCode());
            }
        }
    }

    /**
     * Shared boxed zeros that the deserializers below return when the base codec yields null.
     */
    private static final Byte ZERO_BYTE = 0;
    private static final Short ZERO_SHORT = 0;
    private static final Integer ZERO_INTEGER = 0;
    private static final Long ZERO_LONG = 0L;
    private static final Float ZERO_FLOAT = 0f;
    private static final Double ZERO_DOUBLE = (double) 0;

    /**
     * Byte反序列化器，值为空时返回0。
     */
    public static class ByteDeserializer extends NumberCodec {

        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            Byte bVal = (Byte) super.deserialze(parser, type, fieldName);

            // A null from the base codec, as for a JSON value of null, becomes 0 instead of a null
            // Byte.
            return (T) (bVal == null ? ZERO_BYTE : bVal);
        }
    }

    /**
     * Short反序列化器，值为空时返回0。
     */
    public static class ShortDeserializer extends NumberCodec {

        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            Short sVal = (Short) super.deserialze(parser, type, fieldName);

            return (T) (sVal == null ? ZERO_SHORT : sVal);
        }
    }

    /**
     * Integer反序列化器，值为空时返回0。
     */
    public static class IntegerDeserializer extends IntegerCodec {

        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            Integer iVal = (Integer) super.deserialze(parser, type, fieldName);

            // A JSON null for an Integer-typed value therefore arrives as 0, so consumers never
            // see null there.
            return (T) (iVal == null ? ZERO_INTEGER : iVal);
        }
    }

    /**
     * Long反序列化器，值为空时返回0。
     */
    public static class LongDeserializer extends IntegerCodec {

        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            Long lVal = (Long) super.deserialze(parser, type, fieldName);

            return (T) (lVal == null ? ZERO_LONG : lVal);
        }
    }

    /**
     * Float反序列化器，值为空时返回0。
     */
    public static class FloatDeserializer extends NumberCodec {

        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            Float fVal = (Float) super.deserialze(parser, type, fieldName);

            return (T) (fVal == null ? ZERO_FLOAT : fVal);
        }
    }

    /**
     * Double反序列化器，值为空时返回0。
     */
    public static class DoubleDeserializer extends NumberCodec {

        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            Double dVal = (Double) super.deserialze(parser, type, fieldName);

            return (T) (dVal == null ? ZERO_DOUBLE : dVal);
        }
    }

    /**
     * BigDecimal反序列化器，值为空时返回0。
     */
    public static class BigDecimalDeserializer extends BigDecimalCodec {

        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            BigDecimal dVal = (BigDecimal) super.deserialze(parser, type, fieldName);

            return (T) (dVal == null ? BigDecimal.ZERO : dVal);
        }
    }

    /**
     * BigInteger反序列化器，值为空时返回0。
     */
    public static class BigIntegerDeserializer extends BigDecimalCodec {

        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            // BigDecimalCodec yields a BigDecimal, so convert it
            BigDecimal dVal = (BigDecimal) super.deserialze(parser, type, fieldName);

            // toBigInteger drops any fraction, so 12.7 becomes 12, and null becomes
            // BigInteger.ZERO.
            return (T) (dVal == null ? BigInteger.ZERO : dVal.toBigInteger());
        }
    }

    static {
        // Runs once when the class initializes, for example on the first call to parseJsonString;
        // from then on it changes every fastjson parse made through the global config, not only
        // those of ApiResult.
        ParserConfig config = ParserConfig.getGlobalInstance();

        config.putDeserializer(RespCode.class, new RespCodeDeserializer());
        config.putDeserializer(Byte.class, new ByteDeserializer());
        config.putDeserializer(Short.class, new ShortDeserializer());
        config.putDeserializer(Integer.class, new IntegerDeserializer());
        config.putDeserializer(Long.class, new LongDeserializer());
        config.putDeserializer(Float.class, new FloatDeserializer());
        config.putDeserializer(Double.class, new DoubleDeserializer());
        config.putDeserializer(BigDecimal.class, new BigDecimalDeserializer());
        config.putDeserializer(BigInteger.class, new BigIntegerDeserializer());
    }
}
