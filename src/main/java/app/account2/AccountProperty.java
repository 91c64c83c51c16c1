/*
 * Maps an XML element named AccountPropertyType, in a fixed namespace, with Simple XML. Its
 * repeated attribute children become a name-to-value map, and its optional type attribute becomes
 * a PropertyTypeEnum.
 */
package app.account2;

import com.minonia.android.nabretrofit.model.accountproperties.PropertyTypeEnum;

import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "AccountPropertyType")
@Namespace(reference = "http://www.vendor.example/xmlns/ns")
public class AccountProperty {
    /**
     * With inline=true the attribute entries sit directly under the root with no wrapper element.
     * Each entry's name and value are XML attributes, and required=false lets an element with no
     * entries still parse.
     */
    @ElementMap(entry = "attribute", key = "name", value = "value", attribute = true, inline = true, required = false)
    private Map<String, String> attribute;

    @Attribute(name = "type", required = false)
    private PropertyTypeEnum type;
}
