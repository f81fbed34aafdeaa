${generator_package_decl}

import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

${initial_comment}
public class ${class_name} extends ${extends_codec} {
${bean_statics}${property_statics}
  public void serialize(Object obj, XMLName name, XMLOutputStream writer,
                        SerializationContext context)
    throws BindingException, XMLStreamException
  {
    writer.add(ElementFactory.createStartElement(name));
    writeAttributes(obj, writer, context);
    writeElements(obj, writer, context);
    writer.add(ElementFactory.createEndElement(name));
  }

  protected void writeAttributes(Object obj, XMLOutputStream writer, SerializationContext context)
    throws BindingException, XMLStreamException
  {
    super.writeAttributes(obj, writer, context);
    ${bean_class} bean = (${bean_class}) obj;
${attribute_writers}  }

  protected void writeElements(Object obj, XMLOutputStream writer, SerializationContext context)
    throws BindingException, XMLStreamException
  {
    super.writeElements(obj, writer, context);
    ${bean_class} bean = (${bean_class}) obj;
${element_writers}  }

  public Object deserialize(XMLName name, XMLInputStream reader, DeserializationContext context)
    throws BindingException, XMLStreamException
  {
    StartElement start = readStartElement(reader);
    Object bean = newBean();
    readAttributes(bean, start, context);
    readElements(bean, reader, context);
${read_end}    return bean;
  }

  protected Object newBean() throws BindingException {
    ${new_bean}
  }

  protected void readAttributes(Object obj, StartElement start, DeserializationContext context)
    throws BindingException, XMLStreamException
  {
    super.readAttributes(obj, start, context);
    ${bean_class} bean = (${bean_class}) obj;
${attribute_readers}  }

  protected void readElements(Object obj, XMLInputStream reader, DeserializationContext context)
    throws BindingException, XMLStreamException
  {
    super.readElements(obj, reader, context);
    ${bean_class} bean = (${bean_class}) obj;
${element_readers}  }
}
#rule attribute_writer
    if (${prop_is_present}) {
      writer.add(ElementFactory.createAttribute(${prop_xml_name},
        toXmlString(${prop_value}, ${static_prop_type}, ${prop_class}, context)));
    }
#end
#rule element_writer
    if (${prop_is_present}) {
      getSerializer(context, ${static_prop_type}, ${prop_class})
        .serialize(${prop_value}, ${prop_xml_name}, writer, context);
    }
#end
#rule simple_content_writer
    if (${prop_is_present}) {
      writer.add(ElementFactory.createCharacterData(
        toXmlString(${prop_value}, ${static_prop_type}, ${prop_class}, context)));
    }
#end
#rule attribute_reader
    if (start.getAttributeByName(${prop_xml_name}) != null) {
      ${prop_set_open}(${prop_cast_type}) fromXmlString(
        start.getAttributeByName(${prop_xml_name}).getValue(), start, ${static_prop_type},
        ${prop_class}, context));
    }
#end
#rule element_reader
    if (${prop_xml_name}.equals(peekStartElement(reader))) {
      ${prop_set_open}(${prop_cast_type}) getDeserializer(context, ${static_prop_type}, ${prop_class})
        .deserialize(${prop_xml_name}, reader, context));
    }
#end
#rule simple_content_reader
    ${prop_set_open}(${prop_cast_type}) fromXmlString(readText(reader), null, ${static_prop_type},
      ${prop_class}, context));
#end
