/*
 * Converts JSON text into an instance of a requested class and converts objects into JSON, using
 * one Jackson mapper kept for the life of the instance. Any failure in either direction is
 * rethrown wrapped in a RuntimeException.
 */
package com.obdadex.jsonapihttpclient.json;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectWriter;

/**
 * Tem como responsabilidade converter objetos Java em JSON strings e
 * vice-versa.
 */
public class JsonDeserializer {

	private final JsonFactory jsonFactory = new JsonFactory();
	private final ObjectMapper objectMapper = new ObjectMapper();
	/**
	 * The writer is derived from the same mapper, so toJson output is indented over several lines.
	 */
	private final ObjectWriter objectWriter = objectMapper
			.defaultPrettyPrintingWriter();

	public <T> T toObject(Class<T> clazz, String jsonEncodedString) {
		try {
			JsonParser parser = jsonFactory.createJsonParser(jsonEncodedString);
			return objectMapper.readValue(parser, clazz);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String toJson(Object object) {
		try {
			return objectWriter.writeValueAsString(object);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
