/*
 * Holds one XML Schema document as an in-memory model: top-level elements, types, attributes,
 * attribute groups, model group definitions and notations are kept in per-kind maps keyed by
 * XMLName, while a single component list keeps their document order together with annotations and
 * include/import/redefine entries. Includes are fetched and checked as soon as they are added;
 * imports are fetched by resolveInclusions or, when auto-resolve is on, the first time a lookup
 * names their namespace. The public lookup methods search this schema, the schema chosen for the
 * name's namespace, included schemas and the enclosing schema, using an identity set to stop
 * cycles. addAll merges another schema's components, and clone rebuilds a deep copy by re-adding
 * cloned components.
 */
package weblogic.xml.schema.model;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import weblogic.xml.stream.XMLName;

public class XSDSchema extends XSDObject
         implements Cloneable
{
   private String                             targetNamespace = null;
   private String                             version;
   private DerivationSet                      finalDefault;
   private BlockSet                           blockDefault;
   private FormChoice                         attributeFormDefault;
   private FormChoice                         elementFormDefault;
   private String                             language;


   /**
    * Include, import and redefine entries in the order they were added; findImport and findInclude
    * scan it backwards so the latest match wins.
    */
   private List      inclusionList = new ArrayList();
   private List      annotationList = new ArrayList();
   private Map groupMap = new HashMap();
   /**
    * Element and type maps are ordered and compared by the local part of the XMLName alone, so two
    * names with the same local part share one entry.
    */
   private SortedMap elementMap = new TreeMap( new XMLNameComparator() );
   private SortedMap typeMap = new TreeMap( new XMLNameComparator() );
   private Map attributeMap = new HashMap();
   private Map attributeGroupMap = new HashMap();
   private Map notationMap = new HashMap();
   /**
    * Every annotation, inclusion and top-level component in document order; getChildren and addAll
    * walk this list, not the maps.
    */
   private List componentList = new ArrayList();      // for preserving order across the top level types
   /**
    * Namespace URI to imported schema; the constructor seeds it with the built-in schema for the
    * XSD namespace, and getSchemaForName may merge in the imports of schemas it returns.
    */
   private Map importedSchemas = new HashMap();
   /**
    * Include schemaLocation to the fetched schema, filled only by resolveInclude.
    */
   private Map includedSchemas = new HashMap();
   /**
    * Set by resolveInclusions after every inclusion is processed, and cleared whenever an import
    * or redefine is added.
    */
   private boolean allResolved = false;



   private SimpleSchemaResolver schemaResolver;
   private String originUrl;
   /**
    * When true, getSchemaForName fetches a missing imported schema on first use instead of
    * demanding resolveInclusions first.
    */
   private boolean autoResolve = true;
   private static final boolean DEBUG = false;

   /**
    * Always registers the built-in schema for schemas as an import, so names in the XSD namespace
    * resolve without an import statement.
    */
   public XSDSchema()
      throws XSDException
   {
      this(true);
   }

   /**
    * creates a child schema to the current schema. targetNamespace is not initialized
    */
   public XSDSchema createChildSchema()
         throws XSDException
   {
	     // The new schema gets the built-in import and shares this schema's resolver, but has no
	     // parent and no targetNamespace.
	     XSDSchema s = new XSDSchema();
	     s.schemaResolver = getSchemaResolver();
	     return s;
   }


   /**
    * The no-argument form passes true; with false the imported map starts empty.
    */
   XSDSchema( boolean with_builtins )
      throws XSDException
   {
      if ( with_builtins )
      {
         XSDSchema the_schema = SchemaForSchema.getSchemaForSchemas();
         if ( the_schema==null )
         {
            // Built-in schema must be available before any schema can be created.
            throw new weblogic.utils.AssertionError( "internal error" );
         }

         importedSchemas.put( the_schema.getTargetNamespace(),
                              the_schema );
      }
   }

   public void addAll( XSDSchema schema )
      throws XSDException
   {
      this.addAll( schema, false );
   }

   /**
    * Copies every component of schema into this one in its source order; both must have the same
    * targetNamespace. With overwrite false a component whose name already exists here is skipped,
    * so this schema's version wins; with overwrite true the existing one is removed first and the
    * incoming one appended. Annotations and redefines are always added. Example: this has element
    * "a", the source has "a" and "b"; without overwrite only "b" is added, with overwrite the old
    * "a" is replaced by the source's.
    */
   public void addAll( XSDSchema schema,
                       boolean overwrite )
      throws XSDException
   {
      if ( !(ExpName.compareStrings( schema.getTargetNamespace(),
                                    this.targetNamespace ) ) )
      {
         String msg = "targetNamespace "
                      + schema.getTargetNamespace()
                      + " did not match expected "
                      + this.targetNamespace;

         throw new IllegalArgumentException( msg );
      }

      // Only prefixes not yet bound here are copied, so an existing prefix keeps its URI even if
      // the source maps it differently.
      Map nsMap = schema.getNamespaceMap();
      Iterator i = nsMap.keySet().iterator();
      while ( i.hasNext() )
      {
         String prefix = (String)i.next();
         if ( this.getNamespaceMap().get( prefix ) == null )
         {
            String uri = (String)nsMap.get( prefix );
            this.addNamespace( prefix, uri );
         }
      }

      Iterator itr = schema.getComponenets().iterator();
      while ( itr.hasNext() )
      {
         XSDObject xobj = (XSDObject)itr.next();
         switch ( xobj.getTypeCode() )
         {
            case 12: // annotation
               XSDAnnotation ann = (XSDAnnotation)xobj;
               this.addAnnotation( ann );
               break;
            case 34: // redefine
               XSDRedefine r = (XSDRedefine)xobj;
               this.addInclusion( r );
               break;

            case 33: // import
               XSDImport imp = (XSDImport)xobj;
               // Imports are matched by namespace, so at most one import per namespace survives an
               // overwrite merge.
               XSDImport prev = this.findImport( imp.getNamespace() );
               if ( overwrite  )
               {
                  if ( prev != null ) this.removeInclusion( prev );
                  this.addInclusion( imp );
               }
               else
               {
                  if ( prev == null )
                  {
                     this.addInclusion( imp );
                  }
               }
               break;

            case 32: // include
               XSDInclude include = (XSDInclude)xobj;
               // Includes are matched by schemaLocation; adding one resolves it at once, so a
               // failure to fetch it aborts the merge part way through.
               XSDInclude prev_incl = this.findInclude( include.getSchemaLocation() );
               if ( overwrite  )
               {
                  if ( prev_incl != null ) this.removeInclusion( prev_incl );
                  this.addInclusion( include );
               }
               else
               {
                  if ( prev_incl == null )
                  {
                     this.addInclusion( include );
                  }
               }
               break;

            case 17: // attribute group
               XSDAttributeGroup ag = (XSDAttributeGroup)xobj;
               XSDAttributeGroup prev_ag = this.getAttributeGroup( ag.getXMLName() );
               if ( overwrite  )
               {
                  if ( prev_ag != null ) this.removeAttributeGroup( prev_ag );
                  this.addAttributeGroup( ag );
               }
               else
               {
                  if ( prev_ag == null )
                  {
                     this.addAttributeGroup( ag );
                  }
               }
               break;

            case 6: // model group definition
               XSDModelGroupDefn mgd = (XSDModelGroupDefn)xobj;
               XSDModelGroupDefn prev_mgd = this.getModelGroupDefn( mgd.getXMLName() );
               if ( overwrite  )
               {
                  if ( prev_mgd != null ) this.removeModelGroupDefn( prev_mgd );
                  this.addModelGroupDefn( mgd );
               }
               else
               {
                  if ( prev_mgd == null )
                  {
                     this.addModelGroupDefn( mgd );
                  }
               }
               break;

            case 3: // attribute
               XSDAttribute att = (XSDAttribute)xobj;
               XSDAttribute prev_att = this.getAttribute( att.getXMLName() );
               if ( overwrite  )
               {
                  if ( prev_att != null ) this.removeAttribute( prev_att );
                  this.addAttribute( att );
               }
               else
               {
                  if ( prev_att == null )
                  {
                     this.addAttribute( att );
                  }
               }
               break;

            case 4: // types
            // Codes 4 and 7 both go to the type map, matching how getTopLevelObject treats them.
            case 7:
               XSDAnyType type = (XSDAnyType)xobj;
               XSDAnyType prev_type = this.getType( type.getXMLName() );
               if ( overwrite  )
               {
                  if ( prev_type != null ) this.removeType( prev_type );
                  this.addType( type );
               }
               else
               {
                  if ( prev_type == null )
                  {
                     this.addType( type );
                  }
               }
               break;

            case 2: // element
               XSDElement elem = (XSDElement)xobj;
               XSDElement prev_elem = this.getElement( elem.getXMLName() );
               if ( overwrite  )
               {
                  if ( prev_elem != null ) this.removeElement( prev_elem );
                  this.addElement( elem );
               }
               else
               {
                  if ( prev_elem == null )
                  {
                     this.addElement( elem );
                  }
               }
               break;

            case 31: // notation
               XSDNotation notation = (XSDNotation)xobj;
               XSDNotation prev_n = this.getNotation( notation.getXMLName() );
               if ( overwrite  )
               {
                  if ( prev_n != null ) this.removeNotation( prev_n );
                  this.addNotation( notation );
               }
               else
               {
                  if ( prev_n == null )
                  {
                     this.addNotation( notation );
                  }
               }
               break;

            default:
               // Any other type code in the source's component list stops the merge with an
               // assertion error.
               throw new weblogic.utils.AssertionError( "unknown component type " + xobj );
         }
      }
   }


   /** whether imports are resolved on demand during lookups */
   public boolean isAutoResolve()
   {
      return this.autoResolve;
   }

   /** whether imports are resolved on demand during lookups */
   public void setAutoResolve( boolean v )
   {
      this.autoResolve = v;
   }


   /** returns the schema resolver associated with this schema.
     * the schema resolver is used to resolve external schema references
     */
   public SimpleSchemaResolver getSchemaResolver()
   {
      // Created lazily, so a schema made with the plain constructor still has a resolver once it
      // is asked for one.
      if ( schemaResolver == null )
      {
         schemaResolver = new SimpleSchemaResolver();
      }
      return schemaResolver;
   }

   /** sets the SchemaResolver associated with this schema.
   */
   public void setSchemaResolver( SimpleSchemaResolver v )
   {
      schemaResolver = v;
   }

   /**
    * Returns the origin URL for this schema. This is the base URL
    * used to resolve the schemaLocation attribute of the include or import elements.
    */
   public String getOriginUrl()
   {
      return originUrl;
   }

   /**
    * Sets the origin URL for this schema. This is the base URL
    * used to resolve the schemaLocation attribute of the include or import elements.
    */
   public void setOriginUrl( String v )
   {
      // A non-null URL is also registered with the resolver under that URL, pointing at this
      // schema.
      this.originUrl = v;
      if ( v != null )
      {
         //
         // register this schema under its own URL
         //
         getSchemaResolver().defineSchema( v, this );
      }
   }

   /** returns the schema type code */
   public int getTypeCode()
   {
      return 1;
   }

   protected XMLName getXSDTypeName()
   {
      return SchemaTypes.SCHEMA_ENAME;
   }

                     
   /**
    * Annotations are appended at the end of the component list; addInclusion later inserts before
    * the first non-annotation, non-inclusion component.
    */
   public void addAnnotation( XSDAnnotation ann )
   {
      annotationList.add( ann );
      componentList.add( ann );
      ann.setParent( this );
   }

   public void removeAnnotation( XSDAnnotation ann )
   {
      annotationList.remove( ann );
      componentList.remove( ann );
   }

   /**
    * does an ordered insert of an annotation or inclusion object
    * so an inclusion element will be inserted after any annotations,
    * and before any objects
    **/
   public void addInclusion( XSDInclusion inc )
      throws XSDException
   {
      addInclusion( inc, true );
   }

   /**
    * if ordered_insert is true then  does an ordered insert of an annotation or inclusion object
    * into the component list. Otherwise just adds it.
    *
    **/
   public void addInclusion( XSDInclusion inc, boolean ordered_insert )
      throws XSDException
   {
      // The entry goes into inclusionList and gets its parent before resolution, so if
      // resolveInclude throws it is left in inclusionList though not in the component list.
      inclusionList.add( inc );
      inc.setParent( this );
      // An include is fetched immediately; an import or redefine only marks the schema as needing
      // resolveInclusions.
      if ( inc.getTypeCode()==32 )
      {
         resolveInclude( (XSDInclude)inc );
      }
      else
      {
         allResolved = false;
      }

      if ( ordered_insert )
      {
         // Inserts before the first component that is not an annotation or inclusion. Example:
         // list [annotation, import, element] gives index 2, so the result is [annotation, import,
         // new, element]; a list holding only annotations and inclusions gets the entry appended.
         int size = componentList.size();
         boolean added = false;
         for ( int i = 0 ; i < size ; i++ )
         {
            if ( !(isInclusionOrAnnotation(  (XSDObject)componentList.get( i ) ) ) )
            {
               componentList.add( i, inc );
               added = true;

               break;
            }
         }
         if ( !added )
         {
            componentList.add( inc );
         }
      }
      else
      {
         componentList.add( inc );
      }

   }

   /**
    * Codes 12, 32, 33 and 34 are the annotation, include, import and redefine codes handled in
    * addAll.
    */
   private static boolean isInclusionOrAnnotation( XSDObject obj )
   {
      switch ( obj.getTypeCode() )
      {
         case 12:
         case 32:
         case 33:
         case 34:
            return true;
         default:
            return false;
      }
   }

   /** returns the most recently added import for the given namespace (if any)
     * @return may be null
   */
   public XSDImport findImport( String namespace )
   {
      ListIterator itr = inclusionList.listIterator( inclusionList.size() );
      while ( itr.hasPrevious() )
      {
         XSDInclusion inc = (XSDInclusion)itr.previous();
         if ( inc.getTypeCode() ==  33 )
         {
            XSDImport imp = (XSDImport)inc;
            String imp_ns = imp.getNamespace();
            // A null namespace matches only an import whose namespace is also null.
            if ( namespace == null )
            {
               if ( imp_ns == null )
               {
                  return imp;
               }
            }
            else
            {
               if ( namespace.equals( imp_ns ) )
               {
                  return imp;
               }
            }
         }
      }
      return null;
   }

   /**
    * Returns the most recently added include with an equal schemaLocation, or null; schemaLocation
    * must be non-null because equals is called on it.
    */
   public XSDInclude findInclude( String schemaLocation )
   {
      ListIterator itr = inclusionList.listIterator( inclusionList.size() );
      while ( itr.hasPrevious() )
      {
         XSDInclusion inc = (XSDInclusion)itr.previous();
         if ( inc.getTypeCode() ==  32 )
         {
            XSDInclude include = (XSDInclude)inc;
            String include_sl = include.getSchemaLocation();
            if ( schemaLocation.equals( include_sl ) )
            {
               return include;
            }
         }
      }
      return null;
   }

   /**
    * downloads and merges in all the includes and imports. If an exception is thrown
    * then callers should assume that all side-effects of this invocation have been preserved.
    */

   public void resolveInclusions()
       throws XSDException
   {
      // Does nothing once every inclusion has been processed; imports added later clear the flag
      // and make this run again.
      if ( allResolved ) return;

      // Includes already fetched are skipped inside resolveInclude, but each import is fetched
      // again and replaces its map entry. If one inclusion fails, the ones before it stay resolved
      // and allResolved stays false.
      Iterator itr = inclusionList.iterator();
      while ( itr.hasNext() )
      {
         XSDInclusion inc = (XSDInclusion)itr.next();

         switch ( inc.getTypeCode() )
         {
            case 33:
               resolveImport( (XSDImport)inc );
               break;
            case 32:
               resolveInclude( (XSDInclude)inc );
               break;
            case 34:
               // Redefines are listed but their schemas are never fetched or merged.
               System.err.println( "WARNING: redefine unsupported" );
               break;
            default:
               throw new weblogic.utils.AssertionError( "unknown inclusion type: " + inc );
         }
      }
      allResolved = true;
   }


   /**
    * Fetches the imported schema and files it under its own targetNamespace after checking that it
    * matches the namespace on the import.
    */
   private void resolveImport( XSDImport imp )
      throws XSDException
   {
      String imp_ns = imp.getNamespace();

      // The XSD namespace is already served by the built-in schema and the schema-instance
      // namespace has no components to fetch, so neither is loaded.
      if ( SchemaTypes.XSD_NAMESPACE_URI.equals( imp_ns ) ||
           "http://www.w3.org/2001/XMLSchema-instance".equals( imp_ns ) )
      {
         return;
      }

      XSDSchema s = resolveInclusion( imp );

      String schema_ns = s.getTargetNamespace();

      if ( !ExpName.compareStrings( schema_ns, imp_ns ) )
      {
         String emsg = "targetNamespace in imported schema: \"" +
                        schema_ns + "\" does not match namespace from import tag: \"" + imp_ns + "\"";
         throw new XSDValidityException( emsg );

      }
      importedSchemas.put( schema_ns, s );
   }



   /**
    * Fetches an included schema once per schemaLocation; a schema without a targetNamespace takes
    * on this schema's namespace, while a different one is rejected. The fetched schema gets this
    * schema as parent, which is how lookups in it later reach this schema's components.
    */
   private void resolveInclude( XSDInclude inc )
      throws XSDException
   {
      String inc_loc = inc.getSchemaLocation();

      if ( includedSchemas.containsKey( inc_loc ) ) return;

      XSDSchema s = resolveInclusion( inc );

      String inc_ns = s.getTargetNamespace();
      String our_ns = getTargetNamespace();

      if ( inc_ns == null ) s.setTargetNamespace( our_ns );
      else if ( !( inc_ns.equals( our_ns ) ) )
      {
          String emsg = "Error processing include " + inc_loc + " -- included schemas"
              + " must have the same targetNamespace "
              + " as their parent schema, or else have no targetNamespace";

         throw new XSDValidityException( emsg );
      }

      s.setParent( this );
      includedSchemas.put( inc_loc, s );
   }

   /**
    * An import without schemaLocation falls back to its namespace URI as the location; an include
    * or redefine without one cannot be fetched.
    */
   private XSDSchema resolveInclusion( XSDInclusion inc )
      throws XSDException
   {
      String schema_location = inc.getSchemaLocation();

      if ( schema_location == null )
      {
         if ( !( inc instanceof XSDImport ) )
         {
            throw new XSDException( "Failed to resolve " + inc.getXSDTypeName()
                                    + " due to lack of schemaLocation." );
         }
         schema_location = ((XSDImport)inc).getNamespace();
      }

      return resolveInclusion( schema_location );
   }

   private XSDSchema resolveInclusion( String location )
      throws XSDException
   {
      // Every failure, including a malformed URL or a resolver error, is wrapped in an
      // XSDException naming the location.
      try
      {
         String full_url = getFullUrl( originUrl, location );
         return getSchemaResolver().resolveSchemaLocation( this, full_url );
      }
      catch ( Exception e )
      {
         throw new XSDException( "Failed to resolve " + location, e );
      }

   }

   /**
    * parent is the base URL, child may be a relative or absolute URL
    */
   private static String getFullUrl( String parent,
                                     String child )
      throws MalformedURLException
   {
      if ( parent != null )
      {
          URL purl = new URL( parent );
          URL curl = new URL( purl, child );
          return curl.toString();
      }
      else
      {
         return child;
      }
   }

   /**
    * this should be used when the user wants to add an imported schema to a schema
    * which contains an imports statement (or to differentiate it from the include-incorporation
    * of a schema statement)
    */
   public void setImportedSchema( XSDSchema schema )
   {
      // An imported schema must belong to another namespace; a same-namespace schema belongs in
      // addAll instead.
      if ( ExpName.compareStrings( schema.getTargetNamespace(), targetNamespace ) )
      {
         String msg = "targetNamespace "
                      + schema.getTargetNamespace()
                      + " must not match current value "
                      + this.targetNamespace;

         throw new IllegalArgumentException( msg );
      }

      importedSchemas.put( schema.getTargetNamespace(), schema );
   }

   /**
    * Removing an import also drops the imported schema stored under its namespace; removing an
    * include leaves the fetched schema in the included map, so findInclude and lookups still see
    * it.
    */
   public void removeInclusion( XSDInclusion inc )
   {
      inclusionList.remove( inc );
      componentList.remove( inc );

      if ( inc.getTypeCode() == 33 )
      {
         XSDImport imp = (XSDImport)inc;
         importedSchemas.remove( imp.getNamespace() );
      }
   }

   /**
    * The type map is already ordered by local name, so the visible effect is on the component
    * list: every type is removed and re-appended in name order after all other components.
    * Example: [annotation, typeB, element, typeA] becomes [annotation, element, typeA, typeB].
    */
   public void sortTypes()
   {
      Collection c = typeMap.values();
      List types = new ArrayList( c.size() );
      types.addAll( c );
      int size = types.size();
      for ( int i = 0 ; i < size ; i++ )
      {
         XSDAnyType t = (XSDAnyType)types.get( i );
         removeType( t );
      }

      // Sorting uses getName, so every type must have a non-null name or compareTo throws.
      Collections.sort( types, new NamedObjComparator() );
      int sortedSize = types.size();
      for ( int i = 0 ; i < sortedSize ; i++ )
      {
         XSDAnyType t = (XSDAnyType)types.get( i );
         addType( t );
      }
   }

   /**
    * Same remove-and-re-append as sortTypes, applied to elements: they move to the end of the
    * component list in name order.
    */
   public void sortElements()
   {
      Collection c = elementMap.values();
      List elements = new ArrayList( c.size() );
      elements.addAll( c );
      int size = elements.size();
      for ( int i = 0 ; i < size ; i++ )
      {
         XSDElement el = (XSDElement)elements.get( i );
         removeElement( el );
      }

      Collections.sort( elements, new NamedObjComparator() );
      int sortedSize = elements.size();
      for ( int i = 0 ; i < sortedSize ; i++ )
      {
         XSDElement el = (XSDElement)elements.get( i );
         addElement( el );
      }
   }


   private static class NamedObjComparator
      implements Comparator
   {
      public int compare( Object o1, Object o2 )
      {
         String n1 = ((XSDNamedObject)o1).getName();
         String n2 = ((XSDNamedObject)o2).getName();

         return n1.compareTo( n2 );
      }
   }

   private static class XMLNameComparator
       implements Comparator
   {
      /**
       * Only local names are compared, so keys differing only by namespace URI are equal for the
       * element and type maps.
       */
      public int compare( Object o1, Object o2 )
      {
         String n1 = ((XMLName)o1).getLocalName();
         String n2 = ((XMLName)o2).getLocalName();
         return n1.compareTo( n2 );
      }
   }


   /**
    * Stamps this schema's current targetNamespace on the element before its name is used as key;
    * changing targetNamespace afterwards does not restamp components already added. Adding a
    * second element with an equal name replaces the map entry while the component list keeps both,
    * which is why addAll removes the old one first.
    */
   public void addElement( XSDElement el )
   {
      el.setUri( targetNamespace );
      elementMap.put( el.getXMLName(), el ) ;
      componentList.add( el );
      el.setParent( this );
   }

   public void removeElement( XSDElement el )
   {
      elementMap.remove( el.getXMLName() );
      componentList.remove( el );
   }


   /**
    * Same order as addElement: namespace stamped, indexed, appended to the component list,
    * parented to this schema.
    */
   public void addType( XSDAnyType c )
   {
      c.setUri( targetNamespace );
      typeMap.put( c.getXMLName(), c );
      componentList.add( c );
      c.setParent( this );
   }


   public void removeType( XSDAnyType c )
   {
      typeMap.remove( c.getXMLName() );
      componentList.remove( c );
   }

   public void addAttribute( XSDAttribute a )
   {
      a.setUri( targetNamespace );
      attributeMap.put( a.getXMLName(), a );
      componentList.add( a );
      a.setParent( this );
   }

   public void removeAttribute( XSDAttribute a )
   {
      attributeMap.remove( a.getXMLName() );
      componentList.remove( a );
   }

   public void addAttributeGroup( XSDAttributeGroup a )
   {
      a.setUri( targetNamespace );
      attributeGroupMap.put( a.getXMLName(), a );
      componentList.add( a );
      a.setParent( this );
   }

   public void removeAttributeGroup( XSDAttributeGroup a )
   {
      attributeGroupMap.remove( a.getXMLName() );
      componentList.remove( a );
   }


   public void addModelGroupDefn( XSDModelGroupDefn d )
   {
      d.setUri( targetNamespace );
      groupMap.put( d.getXMLName(), d );
      componentList.add( d );
      d.setParent( this );
   }


   public void removeModelGroupDefn( XSDModelGroupDefn d )
   {
      groupMap.remove( d.getXMLName() );
      componentList.remove( d );
   }


   public void addNotation( XSDNotation a )
   {
      a.setUri( targetNamespace );
      notationMap.put( a.getXMLName(), a );
      componentList.add( a );
      a.setParent( this );
   }

   public void removeNotation( XSDNotation a )
   {
      notationMap.remove( a.getXMLName() );
      componentList.remove( a );
   }

   /**
    * A missing elementFormDefault or attributeFormDefault reads as unqualified.
    */
   public boolean isAttributeFormDefaultQualified()
   {
      if ( attributeFormDefault == null )
      {
         return false;
      }
      return attributeFormDefault == FormChoice.QUALIFIED;
   }

   public boolean isElementFormDefaultQualified()
   {
      if ( elementFormDefault == null )
      {
         return false;
      }
      return elementFormDefault == FormChoice.QUALIFIED;
   }

   public void setAttributeFormDefaultQualified( boolean b )
   {
      if ( b )
      {
         this.attributeFormDefault = FormChoice.QUALIFIED;
      }
      else
      {
         this.attributeFormDefault = FormChoice.UNQUALIFIED;
      }
   }

   public void setElementFormDefaultQualified( boolean b )
   {
      if ( b )
      {
         this.elementFormDefault = FormChoice.QUALIFIED;
      }
      else
      {
         this.elementFormDefault = FormChoice.UNQUALIFIED;
      }
   }

   public FormChoice getAttributeFormDefault()
   {
      return attributeFormDefault;
   }

   public void setAttributeFormDefault( FormChoice v )
   {
      attributeFormDefault = v;
   }

   public FormChoice getElementFormDefault()
   {
      return elementFormDefault;
   }

   public void setElementFormDefault( FormChoice v )
   {
      elementFormDefault = v;
   }



   public String getVersion()
   {
      return version;
   }

   public void setVersion( String v )
   {
      this.version = v;
   }

   public BlockSet getBlockDefault()
   {
      return blockDefault;
   }

   public void setBlockDefault( BlockSet v )
   {
      blockDefault = v;
   }

   /**
    * finds the nearest ancestor XSDSchema
    */
   public static final XSDSchema getSchema( XSDObject o )
   {
       XSDObject curr = o;
       while ( curr != null )
       {
          curr = curr.getParent();
          if ( curr instanceof XSDSchema )
          {
             return (XSDSchema)curr;
          }
       }
       return null;
   }


   private static void checkForNullName( XMLName name )
   {
      if ( name == null )
      {
         throw new NullPointerException( "XMLName argument cannot be null" );
      }

   }

   /**
    * returns a map of include schema locations to XSDSchema instances
    */
   public Map getIncludedSchemasMap()
   {
      return Collections.unmodifiableMap( includedSchemas );
   }

   private Iterator getIncludedSchemas()
   {
      return includedSchemas.values().iterator();
   }
   /** looks up the indicated type as XSDAnyType instance */
   public XSDAnyType lookupType( XMLName name )
      throws XSDException
   {
      // Each public lookup starts with a fresh identity set, so visited schemas are tracked per
      // lookup only.
      checkForNullName( name );
      return lookupTypeImpl( name, new IdentityHashMap() );
   }

   private XSDAnyType lookupTypeImpl( XMLName name,
                                      IdentityHashMap map )
      throws XSDException
   {
      return  (XSDAnyType)lookupTopLevelObjectImpl( name, map, 4 );
   }

   /**
    * Searches in this order: the schema chosen for the name's namespace, a recursive search of
    * that schema, each included schema, then the enclosing schema. The identity set marks schemas
    * already visited so include cycles and parent links stop. Example: A includes B and the name
    * is in B; A misses, its own recursion returns null at once because A is marked, then B finds
    * it.
    */
   private XSDObject lookupTopLevelObjectImpl( XMLName name,
                                               IdentityHashMap map,
                                               int type )
      throws XSDException
   {
      // A schema reached a second time contributes nothing; returning null lets the caller try its
      // next source.
      if ( map.containsKey( this ) )
      {
         /* OK */
         return null;
      }

      map.put( this, null );

      // May throw for a name in a namespace with no resolvable import.
      XSDSchema schema = getSchemaForName( name );

      XSDObject t = getTopLevelObject( name, schema, type );

      if ( t != null ) return t;

      t = schema.lookupTopLevelObjectImpl( name, map, type );

      if ( t != null ) return t;

      Iterator itr = getIncludedSchemas();

      while ( itr.hasNext() )
      {
         XSDSchema inc = (XSDSchema)itr.next();

         t = inc.lookupTopLevelObjectImpl( name, map, type );
         if ( t != null ) return t;
      }

      // Included schemas have their including schema as parent, so this step lets a lookup started
      // inside an include reach the rest of the document.
      XSDSchema parent_schema = (XSDSchema)getParent();
      if ( parent_schema != null )
      {
         t = parent_schema.lookupTopLevelObjectImpl( name, map, type );
      }

      return t;
   }

   /**
    * Dispatches on the type codes passed by the lookup methods; types are searched in the type map
    * for either code 4 or 7.
    */
   private XSDObject getTopLevelObject( XMLName name,
                                        XSDSchema schema,
                                        int type )
   {
      XSDObject t;

      switch ( type )
      {
         case 3:
            t = schema.getAttribute( name );
            break;
         case 4:
         case 7:
            t = schema.getType( name );
            break;
         case 2:
            t = schema.getElement( name );
            break;
         case 6:
            t = schema.getModelGroupDefn( name );
            break;
         case 17:
            t = schema.getAttributeGroup( name );
            break;
         case 31:
            t = schema.getNotation( name );
            break;
         default:
            throw new weblogic.utils.AssertionError( "unknown type: " + type );
      }
      return t;
   }

   /** looks up the indicated type as XSDElement instance */
   public XSDElement lookupElement( XMLName name )
      throws XSDException
   {
      checkForNullName( name );
      return lookupElementImpl( name, new IdentityHashMap() );

   }

   private XSDElement lookupElementImpl( XMLName name, IdentityHashMap map )
         throws XSDException
   {
      return (XSDElement)lookupTopLevelObjectImpl( name, map, 2 );
   }

   /** looks up the indicated type as XSDAttribute instance */
   public XSDAttribute lookupAttribute( XMLName name )
      throws XSDException
   {
      checkForNullName( name );
      return lookupAttributeImpl( name, new IdentityHashMap() );

   }

   private XSDAttribute lookupAttributeImpl( XMLName name, IdentityHashMap map )
      throws XSDException
   {
      return (XSDAttribute)lookupTopLevelObjectImpl( name, map, 3 );
   }

   /** looks up the indicated type as XSDAttributeGroup instance */
   public XSDAttributeGroup lookupAttributeGroup( XMLName name )
      throws XSDException
   {
      checkForNullName( name );

      return lookupAttributeGroupImpl( name, new IdentityHashMap() );

   }

   private XSDAttributeGroup lookupAttributeGroupImpl( XMLName name, IdentityHashMap map )
      throws XSDException
   {
      return (XSDAttributeGroup)lookupTopLevelObjectImpl( name, map, 17 );
   }

   /** looks up the indicated type as XSDModelGroupDefn instance */
   public XSDModelGroupDefn lookupModelGroupDefn( XMLName name )
      throws XSDException
   {
      checkForNullName( name );

      return lookupModelGroupDefnImpl( name, new IdentityHashMap() );

   }

   private XSDModelGroupDefn lookupModelGroupDefnImpl( XMLName name, IdentityHashMap map )
      throws XSDException
   {
      return (XSDModelGroupDefn)lookupTopLevelObjectImpl( name, map, 6 );
   }

   /** looks up the indicated type as XSDNotation instance */
   public XSDNotation lookupNotation( XMLName name )
      throws XSDException
   {
      checkForNullName( name );
      return lookupNotationImpl( name, new IdentityHashMap() );

   }

   private XSDNotation lookupNotationImpl( XMLName name, IdentityHashMap map )
      throws XSDException
   {
      return (XSDNotation)lookupTopLevelObjectImpl( name, map, 31 );
   }

   /**
    * Returns this schema when the name's namespace equals the targetNamespace, and also when the
    * name has no namespace and no import is stored under a null key. Example: targetNamespace
    * urn:x and a name without namespace and no null import gives this schema.
    */
   public XSDSchema getSchemaForName( XMLName name )
      throws XSDException
   {
      String tns = name.getNamespaceUri();
      if ( !ExpName.compareStrings( tns, targetNamespace )
           && ( tns != null || importedSchemas.get( tns ) != null )
           )
      {
         // Imports of the found schema are copied into this map, so a later lookup can reach
         // namespaces it imports without an import statement here.
         XSDSchema schema = (XSDSchema)importedSchemas.get( tns );
         if ( schema != null )
         {
            Map newSchemas = schema.getImportedSchemas();
            importedSchemas.putAll( newSchemas );
            return schema;
         }
         else if ( !allResolved && ( autoResolve == false ) )
         {
            String msg = "call resolveInclusions before attempting to use types in other schemas";
            throw new XSDException( msg );
         }
         else if ( autoResolve )
         {
            // The most recent import for the namespace is fetched and cached under the name's
            // namespace; its declared targetNamespace is not checked on this path.
            XSDImport imp = findImport( tns );
            if ( imp == null )
            {
               String msg = "Unable to resolve definition for " + name;

               if ( tns != null )
               {
                  msg += " perhaps due to the lack of an import statement for namespace " + tns;
               }

               throw new XSDException( msg );
            }

            schema = resolveInclusion( imp );

            if ( schema != null )
            {
               importedSchemas.put( tns, schema );
               return schema;
            }

         }
         // Reached when auto-resolve is off and inclusions are resolved but the namespace has no
         // imported schema.
         throw new XSDException( "Failed to locate a schema for " + name );
      }
      else
      {
         return this;
      }
   }

   private Map getImportedSchemas()
   {
      return importedSchemas;
   }

   public String getLanguage()
   {
      return language;
   }

   public void setLanguage(String v)
   {
      language = v;
   }

   public DerivationSet getFinalDefault()
   {
      return finalDefault;
   }

   public void setFinalDefault(DerivationSet v)
   {
      finalDefault = v;
   }

   public String getTargetNamespace()
   {
      return targetNamespace;
   }

   public void setTargetNamespace(String s)
   {
      targetNamespace = s;
   }

   /**
    * Read-only view of the live component list, in document order.
    */
   public List getComponenets()
   {
      return Collections.unmodifiableList( componentList );
   }

   public XSDElement getElement( XMLName name )
   {
      return (XSDElement)elementMap.get( name );
   }

   public Map getElements()
   {
      return Collections.unmodifiableMap( elementMap );
   }

   public XSDModelGroupDefn getModelGroupDefn( XMLName name )
   {
      return (XSDModelGroupDefn)groupMap.get( name );
   }

   public Map getModelGroupDefns()
   {
      return Collections.unmodifiableMap( groupMap );
   }

   public XSDAnyType getType( XMLName name )
   {
      return (XSDAnyType)typeMap.get( name );
   }

   public Map getTypes()
   {
      return Collections.unmodifiableMap( typeMap );
   }

   /**
    * returns a map of XMLName instances mapped to XSDAnyType instances for all the types
    */
   public Map getAllTypes()
   throws XSDException
   {
      Map accum = new HashMap();
      getAllTypesImpl( accum, new IdentityHashMap() );
      return accum;
   }

   /**
    * Adds this schema's own types and, recursively, those of its includes. Imported schemas other
    * than the XSD one are only marked as visited, so their types are not added and later visits to
    * them return at once.
    */
   private void getAllTypesImpl( Map accumulator, IdentityHashMap map )
      throws XSDException
   {
      if ( map.containsKey( this ) ) return; // OK

      map.put( this, null );

      // putAll means a type reached later with an equal name replaces one added earlier.
      accumulator.putAll( this.typeMap );

      Iterator itr = getIncludedSchemas();

      while ( itr.hasNext() )
      {
         XSDSchema inc = (XSDSchema)itr.next();
         inc.getAllTypesImpl( accumulator, map );
      }

      Iterator imitr = importedSchemas.values().iterator();
      while ( imitr.hasNext() )
      {
         XSDSchema imp = (XSDSchema)imitr.next();
         if ( SchemaTypes.XSD_NAMESPACE_URI.equals(
               imp.getTargetNamespace() )
            ) continue;
         map.put( imp, null );
      }
   }

   public XSDAttribute getAttribute( XMLName name )
   {
      return (XSDAttribute)attributeMap.get( name );
   }

   public XSDAttributeGroup getAttributeGroup( XMLName name )
   {
      return (XSDAttributeGroup)attributeGroupMap.get( name );
   }

   public Map getAttributes()
   {
      return Collections.unmodifiableMap( attributeMap );
   }

   public Map getAttributeGroups()
   {
      return Collections.unmodifiableMap( attributeGroupMap );
   }

   public XSDNotation getNotation( XMLName name )
   {
      return (XSDNotation)notationMap.get( name );
   }

   public Map getNotations()
   {
      return Collections.unmodifiableMap( notationMap );
   }

   /**
    * Adds the schema attributes in a fixed order and only those that are set; the language is
    * written under the xml:lang name built by getXMLNameAsXML.
    */
   protected void getSubAttributes( List l, boolean trust_prefixs )
   {
      super.getSubAttributes( l, trust_prefixs );

      if ( attributeFormDefault != null )
      {
         l.add ( new XSDObjectAttribute( "attributeFormDefault", attributeFormDefault.toString() ) );
      }
      if ( blockDefault != null )
      {
         l.add( new XSDObjectAttribute( "blockDefault", blockDefault.toXMLString() ) );
      }
      if ( elementFormDefault != null )
      {
         l.add ( new XSDObjectAttribute( "elementFormDefault", elementFormDefault.toString() ) );
      }
      if ( finalDefault != null )
      {
         l.add ( new XSDObjectAttribute( "finalDefault", finalDefault.toXMLString() ) );
      }
      if ( targetNamespace != null )
      {
         l.add( new XSDObjectAttribute( "targetNamespace", targetNamespace ) );
      }
      if ( version != null )
      {
         l.add( new XSDObjectAttribute( "version", version ) );
      }


      if ( language != null )
      {
         String att_val = getXMLNameAsXML( SchemaTypes.XML_LANG, true );

         l.add( new XSDObjectAttribute ( att_val, language ) );
      }

   }


   /**
    * Walks the live component list; adding or removing components while iterating makes the
    * underlying ArrayList iterator throw ConcurrentModificationException.
    */
   public XSDObjectIterator getChildren()
   {
     return  new ChildItrFromList( componentList );
   }



   /**
    * Exposes only next and hasNext, so callers cannot remove children through it.
    */
   protected static class ChildItrFromList
         implements XSDObjectIterator
   {
      private final Iterator itr;


      protected ChildItrFromList( List l )
      {
         itr = l.iterator();
      }

      public XSDObject next()
      {
         return (XSDObject)itr.next();
      }

      public boolean hasNext()
      {
         return itr.hasNext();
      }

   }

   /**
    * clone a given schema. Note that the data structure is copied, but the parent schemas are not
    * copied
    */
   public Object clone()
   {
      // Fields not rebuilt below, such as the resolver, origin URL and flags, carry over from
      // super.clone.
      XSDSchema obj = (XSDSchema)super.clone();

      obj.targetNamespace = targetNamespace;
      obj.version = version;
      obj.finalDefault = finalDefault;
      obj.blockDefault = blockDefault;
      obj.attributeFormDefault = attributeFormDefault;
      obj.elementFormDefault = elementFormDefault;
      obj.language = language;

      // Each map is cloned and then emptied, which keeps its class and, for the TreeMaps, the
      // local-name comparator, before being refilled by the add methods below.
      obj.groupMap = (Map)((HashMap)(this.groupMap)).clone();
      obj.groupMap.clear();
      obj.elementMap = (SortedMap)((TreeMap)(this.elementMap)).clone();
      obj.elementMap.clear();
      obj.typeMap = (SortedMap)((TreeMap)(this.typeMap)).clone();
      obj.typeMap.clear();
      obj.attributeMap = (Map)((HashMap)(this.attributeMap)).clone();
      obj.attributeMap.clear();
      obj.attributeGroupMap = (Map)((HashMap)(this.attributeGroupMap)).clone();
      obj.attributeGroupMap.clear();
      obj.notationMap = (Map)((HashMap)(this.notationMap)).clone();
      obj.notationMap.clear();
      // The copy gets its own map of imported schemas (the schemas themselves are shared) and an
      // empty map of included ones, filled as the includes are resolved again below.
      obj.importedSchemas = new HashMap( this.importedSchemas );
      obj.includedSchemas = new HashMap();

      obj.annotationList = new ArrayList( this.annotationList.size() );
      obj.inclusionList = new ArrayList( this.inclusionList.size() );
      obj.componentList = new ArrayList( this.componentList.size() );

      // Components are cloned and re-added in document order, so each copy gets the clone as
      // parent and the copied targetNamespace, and the maps and lists are rebuilt together.
      Iterator itr = this.componentList.iterator();
      while ( itr.hasNext() )
      {
         XSDObject xobj = (XSDObject)itr.next();
         if ( xobj instanceof XSDAnnotation )
         {
            XSDAnnotation n = (XSDAnnotation)((XSDAnnotation)xobj).clone();
            obj.addAnnotation( n );
         }
         else if ( xobj instanceof XSDInclusion )
         {
            XSDInclusion n = (XSDInclusion)((XSDInclusion)xobj).clone();
            try
            {
               // Re-adding an include fetches it again for the copy, and any import marks the copy
               // as unresolved; a fetch failure surfaces as an assertion error because clone
               // cannot throw XSDException.
               obj.addInclusion( n );
            }
            catch ( XSDException e )
            {
               throw new weblogic.utils.AssertionError( "internal error", e );
            }
         }
         else if ( xobj instanceof XSDElement )
         {
            XSDElement n = (XSDElement)((XSDElement)xobj).clone();
            obj.addElement( n );
         }
         else if ( xobj instanceof XSDAnyType )
         {
            XSDAnyType n = (XSDAnyType)((XSDAnyType)xobj).clone();
            obj.addType( n );
         }
         else if ( xobj instanceof XSDAttribute )
         {
            XSDAttribute n = (XSDAttribute)((XSDAttribute)xobj).clone();
            obj.addAttribute( n );
         }
         else if ( xobj instanceof XSDAttributeGroup )
         {
            XSDAttributeGroup n = (XSDAttributeGroup)((XSDAttributeGroup)xobj).clone();
            obj.addAttributeGroup( n );
         }
         else if ( xobj instanceof XSDNotation )
         {
            XSDNotation n = (XSDNotation)((XSDNotation)xobj).clone();
            obj.addNotation( n );
         }
         else if ( xobj instanceof XSDModelGroupDefn )
         {
            XSDModelGroupDefn n = (XSDModelGroupDefn)((XSDModelGroupDefn)xobj).clone();
            obj.addModelGroupDefn( n );
         }
         else
         {
            // Only the component kinds tested above can be copied.
            throw new weblogic.utils.AssertionError( "unknown type: " + xobj );
         }

      }

      return obj;
   }




}
