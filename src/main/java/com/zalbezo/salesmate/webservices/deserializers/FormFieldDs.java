/*
 * Builds a FormField from one field definition object, copying each key only when it is present
 * and not JSON null. Most keys map one to one, but "type" becomes a FieldDataType, "sortOrder" is
 * parsed from text, and "fieldOptions" is a JSON string whose decoder is chosen by that data type.
 * Because of that choice, the type must be set before the options are read.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.lang.reflect.Type;

public class FormFieldDs implements JsonDeserializer<FormField> {

	@Override
	public FormField deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		FormField field = new FormField();
		JsonObject jsonObject = json.getAsJsonObject();
		if (JsonUtil.hasProperty(jsonObject,"id")) {
			field.setId(jsonObject.get("id").getAsString());
		}
		if (JsonUtil.hasProperty(jsonObject,"fieldName")) {
			field.setFieldName(jsonObject.get("fieldName").getAsString());
		}
		if (JsonUtil.hasProperty(jsonObject,"moduleId")) {
			field.setModuleId(jsonObject.get("moduleId").getAsString());
		}
		if (JsonUtil.hasProperty(jsonObject,"displayName")) {
			field.setDisplayName(jsonObject.get("displayName").getAsString());
		}
		if (JsonUtil.hasProperty(jsonObject,"description")) {
			field.setDescription(jsonObject.get("description").getAsString());
		}
		if (JsonUtil.hasProperty(jsonObject,"type")) {
			// FieldDataType.fromLabel maps the label, and the switch over "fieldOptions" below
			// reads the result again, so this step has to stay ahead of it.
			field.setDataType(FieldDataType.fromLabel(jsonObject.get("type").getAsString()));
		}
		if (JsonUtil.hasProperty(jsonObject,"length")) {
			field.setMaxLength(jsonObject.get("length").getAsInt());
		}
		if (JsonUtil.hasProperty(jsonObject,"decimalPlace")) {
			field.setDecimalPlaces(jsonObject.get("decimalPlace").getAsInt());
		}
		if (JsonUtil.hasProperty(jsonObject,"roundingOption")) {
			field.setRoundingOptions(jsonObject.get("roundingOption").getAsString());
		}
		// Boolean flags accept 1/0 as well as true/false through getBooleanByFieldName.
		if (JsonUtil.hasProperty(jsonObject,"isSystem")) {
			field.setSystem(JsonUtil.getBooleanByFieldName("isSystem",jsonObject));
		}
		if (JsonUtil.hasProperty(jsonObject,"canEditValue")) {
			field.setCanEditValue(JsonUtil.getBooleanByFieldName("canEditValue",jsonObject));
		}
		if (JsonUtil.hasProperty(jsonObject,"showInLayout")) {
			field.setShowInLayout(JsonUtil.getBooleanByFieldName("showInLayout",jsonObject));
		}
		if (JsonUtil.hasProperty(jsonObject,"isRequired")) {
			field.setIsRequired(JsonUtil.getBooleanByFieldName("isRequired",jsonObject));
		}
		if (JsonUtil.hasProperty(jsonObject,"isReadOnly")) {
			field.setIsReadOnly(JsonUtil.getBooleanByFieldName("isReadOnly",jsonObject));
		}
		if (JsonUtil.hasProperty(jsonObject,"groupName")) {
			field.setGroupName(jsonObject.get("groupName").getAsString());
		}
        // When "value" exists, the whole field object, not only its "value" member, is handed to
        // Gson as a ValueField.
        if (JsonUtil.hasProperty(jsonObject,"value")) {
            field.setValueField(ApiGson.getInstance().getGson().fromJson(jsonObject, ValueField.class));
        }
        // hasPropertyWithString also skips an empty string, so "" leaves the sort order unset;
        // text that is not an integer, e.g. "2a", is caught and stored as 0, while "7" stores 7.
        if (JsonUtil.hasPropertyWithString(jsonObject, "sortOrder")) {
            String sortOrderText = jsonObject.get("sortOrder").getAsString();
            int sortOrder = 0;
            try {
                sortOrder = Integer.parseInt(sortOrderText);
            } catch (Exception e) {

            }
            field.setSortOrder(sortOrder);
        }
		if (JsonUtil.hasProperty(jsonObject,"groupSortOrder")) {
			field.setGroupSortOrder(jsonObject.get("groupSortOrder").getAsInt());
		}
		if (JsonUtil.hasProperty(jsonObject,"imagePath")) {
			field.setImagePath(jsonObject.get("imagePath").getAsString());
		}

		if (JsonUtil.hasProperty(jsonObject,"fieldOptions")) {
			// The options arrive as a JSON-encoded string rather than a nested object, so they are
			// parsed from text; a blank or whitespace-only string sets nothing.
			String fieldOptionsText = jsonObject.get("fieldOptions").getAsString();
            if (!fieldOptionsText.trim().equals("")) {
                switch (field.getDataType()) {
                    // All lookup types share one decoder and the iconised select has its own,
                    // while select, multi-select and duration use plain Gson mapping to
                    // FieldOption; any other data type leaves the options unset.
                    case COMPANY_SINGLE_LOOKUP:
                    case CONTACT_SINGLE_LOOKUP:
                    case USER_SINGLE_LOOKUP:
                    case LOOKUP:
                    case COMPANY_MULTIPLE_LOOKUP:
                    case CONTACT_MULTIPLE_LOOKUP:
                    case USER_MULTIPLE_LOOKUP:
                        field.setFieldOptions(FieldOption.decodeLookup(fieldOptionsText));
                        break;
                    case ICONISED_SELECT:
                        field.setFieldOptions(FieldOption.decodeIconisedSelect(fieldOptionsText));
                        break;
                    case SELECT:
                    case MULTI_SELECT:
                    case DURATION:
                        field.setFieldOptions(ApiGson.getInstance().getGson().fromJson(fieldOptionsText, FieldOption.class));
                        break;
                }
            }

		}
		return field;
	}

}
