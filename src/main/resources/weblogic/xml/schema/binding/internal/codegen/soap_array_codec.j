${generator_package_decl}

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.internal.SoapArrayDescriptor;
import weblogic.xml.schema.binding.internal.SoapTypes;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

${initial_comment}
public class ${class_name} extends weblogic.xml.schema.binding.internal.builtin.CodecBase {
${bean_statics}${property_statics}
  private static final SoapArrayDescriptor array_desc_template =
    SoapArrayDescriptor.createFromXML("${static_array_desc}");
  private static final int soap_array_dimensions = ${array_dimensions};

  public void serialize(Object obj, XMLName name, XMLOutputStream writer,
                        SerializationContext context)
    throws BindingException, XMLStreamException
  {
    ${object_type} my_obj = (${object_type}) obj;
    Serializer ser = getSerializer(context, ${static_prop_type}, ${entry_class});
    writer.add(ElementFactory.createStartElement(name));
${add_soap_array_type}
${generate_loops}
    writer.add(ElementFactory.createEndElement(name));
  }

  /** the items fill the array row by row, in the sizes its soapenc:arrayType gives */
  public Object deserialize(XMLName name, XMLInputStream reader, DeserializationContext context)
    throws BindingException, XMLStreamException
  {
    StartElement start = readStartElement(reader);
    Attribute array_type = start.getAttributeByName(SoapTypes.SoapArrayType);
    Deserializer deser = getDeserializer(context, ${static_prop_type}, ${entry_class});
    List items = new ArrayList();
    while (peekStartElement(reader) != null) {
      items.add(deser.deserialize(${static_prop_name}, reader, context));
    }
    readText(reader);
    int[] sizes = array_type == null ? null
      : SoapArrayDescriptor.createFromXML(array_type.getValue()).getArraySizes();
    if (sizes == null || sizes.length != soap_array_dimensions) {
      sizes = new int[] {items.size()};
    }
    return newArray(${entry_class}, sizes, items);
  }
}
