/*
 * Simple XML model of one event element in the given namespace. It has optional id and type
 * attributes and a map of name/value entries, which hasTermsAccepted inspects.
 */
package app.events;

import com.minonia.android.nabretrofit.model.common.UserEventTypeEnum;

import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(
   reference = "http://www.fusionone.com/xmlns/f1"
)
@Root(
   name = "EventInfoType"
)
public class EventInfo {
   @Attribute(
      name = "id",
      required = false
   )
   private String id;
   @Attribute(
      name = "type",
      required = false
   )
   private UserEventTypeEnum type;
   /**
    * Because the map is inline, each entry appears directly under the root as an "attribute"
    * element. Its name and value are carried as XML attributes, not as child elements.
    */
   @ElementMap(
      entry = "attribute",
      key = "name",
      attribute = true,
      inline = true,
      value = "value",
      required = false
   )
   private Map<String, String> attributeMap;

   /**
    * Yields true only when the "termsandconditionsaccepted" entry is "true" or "showUpdatedTC". A
    * null or empty map, a missing key, or a value such as "false" all give false.
    */
   public boolean hasTermsAccepted() {
      return this.attributeMap != null && !this.attributeMap.isEmpty() && ("true".equals(this.attributeMap.get("termsandconditionsaccepted")) || "showUpdatedTC".equals(this.attributeMap.get("termsandconditionsaccepted")));
   }
}
