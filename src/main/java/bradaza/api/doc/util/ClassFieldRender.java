/*
 * Builds HTML table rows that document a class's fields by reflection, with one pair of methods
 * for request tables (name, type, required, description) and one pair for result tables (name,
 * type, description). Each call first renders the superclass at the same depth, then walks the
 * declared non-static fields. A base type gives one row, an exact List gives a row typed like
 * "User[]" and expands a non-base element, and any other object gives a row and expands one level
 * deeper with a wider indent. When the owner type is parameterized, its first type argument stands
 * in for Object-typed fields and for List elements that are not a plain class. Recursion is
 * guarded through complexTypes, which all calls on one instance share, and only <tr> rows are
 * written, with no table or header element.
 */
package bradaza.api.doc.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

import bradaza.base.annotation.Description;

import org.springframework.core.ResolvableType;

/**
 * The four-argument overloads handle superclasses and plain nesting, and the five-argument
 * overloads add a type argument for List fields; the two call into each other. Every level appends
 * into the one StringBuilder passed in, so nested rows land directly after the row of the field
 * that holds them, in depth-first order.
 */
public class ClassFieldRender {

    /**
     * One entry per List element class or object field class, holding the owner classes that are
     * expanding a field of it right now. Each owner is removed again once that field is rendered,
     * so only a field on the current path is skipped.
     */
    private List<ClassRef> complexTypes = new ArrayList<ClassRef>();
    
    public ClassFieldRender() {

    }

    /**
     * The typeArgument parameter is used as the element type of every List field declared in
     * targetClass whose own element type is not a class, such as List<T>. Only the overloaded call
     * for a parameterized owner passes it in, as the owner's first type argument.
     */
    public void renderRequestFields(int depth, StringBuilder builder, java.lang.reflect.Type typeArgument, java.lang.reflect.Type targetType, Class targetClass) {
        // A null targetClass appends nothing and leaves complexTypes unchanged.
        if (targetClass == null) { return; }
        // render field of parent
        Class superClass = targetClass.getSuperclass();
        // Inherited fields come first and at this same depth, with no row of their own for the
        // superclass. getSuperclass gives null for Object, interfaces and primitives; null is not
        // Object.class, so the call is made and ends at once on its null check. Inherited List
        // fields go through the four-argument form, so typeArgument does not reach them; they
        // resolve against getGenericSuperclass instead.
        if (superClass != Object.class) {
            renderRequestFields(depth, builder, targetClass.getGenericSuperclass(), superClass);
        }
        Type genericParameterType = null;
        // Only a ParameterizedType targetType sets this: Page<User> gives User, and
        // Map<String,User> gives String because only the first argument is kept. A plain Class or
        // null targetType throws inside the try, and the empty catch leaves genericParameterType
        // null.
        try {
            java.lang.reflect.ParameterizedType parameterizedType = (java.lang.reflect.ParameterizedType)targetType;
            java.lang.reflect.Type[] actualTypes = parameterizedType.getActualTypeArguments();
            genericParameterType = actualTypes[0];
        }catch(Exception ex) {
        }
        
        // render declared field
        Field[] fields = targetClass.getDeclaredFields();
        // getDeclaredFields returns fields in no guaranteed order, so row order within one class
        // follows whatever reflection gives.
        for(Field field : fields){
            // Branches are tried in order: base type, exact List, then any other field when this
            // level has a type argument, then plain nested objects. Static fields such as
            // constants produce no row.
            if(!Modifier.isStatic(field.getModifiers())) {
                if(isBaseType(field.getType())){
                    Description description = field.getAnnotation(Description.class);
                    
                    builder.append("<tr>");
                    // The indent grows 10px per level from 5px: depth 0 gives 5px, depth 2 gives
                    // 25px.
                    builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                    builder.append(field.getName());
                    builder.append("</td>");

                    builder.append("<td>");
                    // getSimpleName gives the bare class name without package or type arguments,
                    // such as "int" for a primitive or "BigDecimal".
                    builder.append(field.getType().getSimpleName());
                    builder.append("</td>");

                    NotNull notNull = field.getAnnotation(NotNull.class);
                    // Only javax.validation NotNull makes the required cell read Yes; a field
                    // without it reads No.
                    if(notNull != null) {
                        builder.append("<td>Yes</td>");
                    } else {
                        builder.append("<td>No</td>");
                    }

                    builder.append("<td>");
                    // Without a Description annotation, the field name itself fills the
                    // description cell.
                    if(description != null) {
                        builder.append(description.value());
                    } else {
                        builder.append(field.getName());
                    }
                    builder.append("</td>");

                    builder.append("</tr>");
                } else if(field.getType() == java.util.List.class) {
                    java.lang.reflect.Type genericType = getGenericTypeForList(field);
                    // Anything that is not a plain class, such as T, a wildcard, a nested List<X>,
                    // or the null a raw List gives, is replaced by typeArgument's class. With a
                    // null typeArgument, toClass falls back to Object, so the row reads Object[]
                    // and Object has no fields to expand beneath it.
                    if(!(genericType instanceof Class)) { genericType = ResolvableType.forType(typeArgument).toClass(); }
                    if(isBaseType((Class)genericType)) {
                        builder.append("<tr>");
                        builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                        builder.append(field.getName());
                        builder.append("</td>");

                        builder.append("<td>");
                        // A base element shows as its name with brackets, e.g. List<Long> gives
                        // Long[], and nothing is expanded beneath it.
                        builder.append(String.format("%s[]", ((Class)genericType).getSimpleName()));
                        builder.append("</td>");

                        NotNull notNull = field.getAnnotation(NotNull.class);
                        if(notNull != null) {
                            builder.append("<td>Yes</td>");
                        } else {
                            builder.append("<td>No</td>");
                        }

                        builder.append("<td>");
                        builder.append(RenderUtils.getDescription(field, (Class)genericType));
                        builder.append("</td>");

                        builder.append("</tr>");
                    } else {
                        // The key is the List's element class, so an owner class does not expand
                        // it again beneath itself. This stops a class holding a List of itself
                        // from recursing forever.
                        ClassRef classRef = findClassRef((Class)genericType);
                        if(!classRef.inRef(targetClass)) {
                            classRef.refClassList.add(targetClass);
                        } else {
                            // A skipped list field writes no row at all, not even its name,
                            // because the continue comes before any output.
                            continue;
                        }

                        builder.append("<tr>");
                        builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                        builder.append(field.getName());
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(String.format("%s[]", ((Class)genericType).getSimpleName()));
                        builder.append("</td>");
                        // The required cell stays blank for a list of nested objects, whatever
                        // annotations the field carries.
                        builder.append("<td>&nbsp;</td>");
                        
                        builder.append("<td>");
                        builder.append(RenderUtils.getDescription(field, (Class)genericType));
                        builder.append("</td>");

                        builder.append("</tr>");

                        // The element class is passed as targetType as well, so the nested level
                        // has no first type argument and takes the non-parameterized branches.
                        renderRequestFields(depth+1, builder, genericType, (Class)genericType);
                        // Removing the owner once the subtree is written lets a sibling field or a
                        // later owner expand the same class again: two fields List<Item> a and
                        // List<Item> b both expand fully.
                        classRef.refClassList.remove(targetClass);
                    }
                } else if (field.getGenericType() != null && genericParameterType != null){
                    // replace generic field with actual type
                    renderRequestFields(depth, builder, field.getGenericType(), field.getType());
                } else {
                    // Reached only for non-base, non-List fields when this level has no first type
                    // argument. With one, such as a targetType of Meta<T>, the branch above takes
                    // the field instead: a field Address addr then gets no row, and Address's
                    // fields appear at this same depth.
                    Description description = field.getAnnotation(Description.class);
                    
                    builder.append("<tr>");
                    builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                    builder.append(field.getName());
                    builder.append("</td>");

                    builder.append("<td>");
                    builder.append(field.getType().getSimpleName());
                    builder.append("</td>");

                    NotNull notNull = field.getAnnotation(NotNull.class);
                    if(notNull != null) {
                        builder.append("<td>Yes</td>");
                    } else {
                        builder.append("<td>No</td>");
                    }

                    builder.append("<td>");
                    if(description != null) {
                        builder.append(description.value());
                    } else {
                        builder.append(field.getName());
                    }
                    builder.append("</td>");

                    builder.append("</tr>");

                    // An owner class does not expand the same field class again beneath itself,
                    // so a field of the owner's own class shows its row only.
                    ClassRef classRef = findClassRef(field.getType());
                    // Unlike the List case, the row above is already written, so a skipped field
                    // still shows its name and type.
                    if(!classRef.inRef(targetClass)) {
                        classRef.refClassList.add(targetClass);
                        // The field's generic type becomes the nested targetType, so a field
                        // declared Box<User> gives the nested level User as its first type
                        // argument.
                        renderRequestFields(depth+1, builder, field.getGenericType(), field.getType());
                        classRef.refClassList.remove(targetClass);
                    }
                }
            }
        }
    }

    /**
     * Works like the five-argument form with three differences: Throwable fields are skipped, List
     * elements resolve against targetType, and in a parameterized owner an Object-typed field is
     * shown and expanded as the first type argument. Other non-base, non-List fields of such an
     * owner pass that argument on to the five-argument form.
     */
    public void renderRequestFields(int depth, StringBuilder builder, java.lang.reflect.Type targetType, Class targetClass) {
        // This check also ends the superclass call made for Object, interfaces and primitives,
        // whose getSuperclass is null.
        if (targetClass == null) { return; }
        // render field of parent
        Class superClass = targetClass.getSuperclass();
        if (superClass != Object.class) {
            // The generic superclass carries its type arguments, so for class UserPage extends
            // Page<User> the inherited Page fields are rendered with User as their first type
            // argument.
            renderRequestFields(depth, builder, targetClass.getGenericSuperclass(), superClass);
        }

        Type genericParameterType = null;
        try {
            java.lang.reflect.ParameterizedType parameterizedType = (java.lang.reflect.ParameterizedType)targetType;
            java.lang.reflect.Type[] actualTypes = parameterizedType.getActualTypeArguments();
            genericParameterType = actualTypes[0];
        }catch(Exception ex) {
        }
        
        // render declared field
        Field[] fields = targetClass.getDeclaredFields();
        for(Field field : fields){
            if(!Modifier.isStatic(field.getModifiers())) {
                // A field whose type is Throwable or any subclass, such as an Exception, is
                // dropped before any row is written and is never expanded.
                if(Throwable.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                if(isBaseType(field.getType())){
                    Description description = field.getAnnotation(Description.class);
                    
                    builder.append("<tr>");
                    builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                    builder.append(field.getName());
                    builder.append("</td>");

                    builder.append("<td>");
                    builder.append(field.getType().getSimpleName());
                    builder.append("</td>");

                    NotNull notNull = field.getAnnotation(NotNull.class);
                    if(notNull != null) {
                        builder.append("<td>Yes</td>");
                    } else {
                        builder.append("<td>No</td>");
                    }

                    builder.append("<td>");
                    if(description != null) {
                        builder.append(description.value());
                    } else {
                        builder.append(field.getName());
                    }
                    builder.append("</td>");

                    builder.append("</tr>");
                } else if(field.getType() == java.util.List.class) {
                    // The element type comes from the field's own declaration, resolved to a class
                    // against targetType: List<User> gives User, List<T> in Page<User> gives User,
                    // List<List<X>> gives List, and a raw List or List<?> gives Object.
                    java.lang.reflect.Type genericType = ResolvableType.forType(getGenericTypeForList(field), ResolvableType.forType(targetType)).toClass();
                    if(isBaseType((Class)genericType)) {
                        builder.append("<tr>");
                        builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                        builder.append(field.getName());
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(String.format("%s[]", ((Class)genericType).getSimpleName()));
                        builder.append("</td>");

                        // Here the required cell stays blank for a list of base values, while the
                        // nested-object list below shows Yes or No from NotNull; the five-argument
                        // form does the reverse.
                        builder.append("<td>&nbsp;</td>");
                        builder.append("<td>");
                        builder.append(RenderUtils.getDescription(field, (Class)genericType));
                        builder.append("</td>");

                        builder.append("</tr>");
                    } else {
                        // The same rule applies: an owner class does not expand the same element
                        // class again beneath itself.
                        ClassRef classRef = findClassRef((Class)genericType);
                        // Trace for Order holding List<Item>, where Item holds List<Item>
                        // children: Order is recorded under Item and Item is expanded; that level
                        // records Item under Item and expands children once; at the next level
                        // Item is already listed, so children is skipped with no row.
                        if(!classRef.inRef(targetClass)) {
                            classRef.refClassList.add(targetClass);
                        } else {
                            continue;
                        }

                        builder.append("<tr>");
                        builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                        builder.append(field.getName());
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(String.format("%s[]", ((Class)genericType).getSimpleName()));
                        builder.append("</td>");

                        NotNull notNull = field.getAnnotation(NotNull.class);
                        if(notNull != null) {
                            builder.append("<td>Yes</td>");
                        } else {
                            builder.append("<td>No</td>");
                        }

                        builder.append("<td>");
                        builder.append(RenderUtils.getDescription(field, (Class)genericType));
                        builder.append("</td>");

                        builder.append("</tr>");

                        renderRequestFields(depth+1, builder, genericType, (Class)genericType);
                        classRef.refClassList.remove(targetClass);
                    }
                } else if(field.getGenericType() != null && genericParameterType != null) {
                    // replace generic field
                    if(field.getType() == Object.class) {
                        // field.getType() is the erased type, so a field declared as T and one
                        // declared as plain Object both land here and are shown as the first type
                        // argument: in Page<User>, T content shows User.
                        Description description = field.getAnnotation(Description.class);
                        
                        builder.append("<tr>");
                        builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                        builder.append(field.getName());
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(ResolvableType.forType(genericParameterType).toClass().getSimpleName());
                        builder.append("</td>");

                        builder.append("<td>&nbsp;</td>");
                        builder.append("<td>");
                        if(description != null) {
                            builder.append(description.value());
                        } else {
                            builder.append(field.getName());
                        }
                        builder.append("</td>");

                        builder.append("</tr>");

                        // A parameterized argument is expanded as its raw class, so Page<List<X>>
                        // shows List.
                        renderRequestFields(depth + 1, builder, genericParameterType, ResolvableType.forType(genericParameterType).toClass());
                    } else {
                        // A field that is not Object-typed shows its declared type. Its List
                        // fields without an element class, such as List<T>, are then resolved
                        // against the owner's first type argument through the five-argument
                        // overload.
                        Description description = field.getAnnotation(Description.class);
                        
                        builder.append("<tr>");
                        builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                        builder.append(field.getName());
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(field.getType().getSimpleName());
                        builder.append("</td>");

                        NotNull notNull = field.getAnnotation(NotNull.class);
                        if(notNull != null) {
                            builder.append("<td>Yes</td>");
                        } else {
                            builder.append("<td>No</td>");
                        }

                        builder.append("<td>");
                        if(description != null) {
                            builder.append(description.value());
                        } else {
                            builder.append(field.getName());
                        }
                        builder.append("</td>");

                        builder.append("</tr>");

                        renderRequestFields(depth+1, builder, genericParameterType, field.getGenericType(), field.getType());
                    }
                } else {
                    // A nested object in an owner without a type argument gets a blank required
                    // cell, even when NotNull is present.
                    Description description = field.getAnnotation(Description.class);
                    
                    builder.append("<tr>");
                    builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                    builder.append(field.getName());
                    builder.append("</td>");

                    builder.append("<td>");
                    builder.append(field.getType().getSimpleName());
                    builder.append("</td>");

                    builder.append("<td>&nbsp;</td>");

                    builder.append("<td>");
                    if(description != null) {
                        builder.append(description.value());
                    } else {
                        builder.append(field.getName());
                    }
                    builder.append("</td>");

                    builder.append("</tr>");

                    // An owner class does not expand the same field class again beneath itself,
                    // so a field of the owner's own class shows its row only.
                    ClassRef classRef = findClassRef(field.getType());
                    if(!classRef.inRef(targetClass)) {
                        classRef.refClassList.add(targetClass);
                        renderRequestFields(depth+1, builder, field.getGenericType(), field.getType());
                        classRef.refClassList.remove(targetClass);
                    }
                }
            }
        }
    }

    /**
     * This mirrors the five-argument request renderer, without the required column. typeArgument is
     * again the element type for every List field here whose own element type is not a class.
     */
    public void renderResultFields(int depth, StringBuilder builder, java.lang.reflect.Type typeArgument, java.lang.reflect.Type targetType, Class targetClass) {
        if (targetClass == null) { return; }
        
        // render field of parent
        Class superClass = targetClass.getSuperclass();
        if (superClass != Object.class) {
            renderResultFields(depth, builder, targetClass.getGenericSuperclass(), superClass);
        }

        Type genericParameterType = null;
        try {
            java.lang.reflect.ParameterizedType parameterizedType = (java.lang.reflect.ParameterizedType)targetType;
            java.lang.reflect.Type[] actualTypes = parameterizedType.getActualTypeArguments();
            genericParameterType = actualTypes[0];
        }catch(Exception ex) {
        }

        // render declared field
        Field[] fields = targetClass.getDeclaredFields();
        
        for(Field field : fields){
            if(!Modifier.isStatic(field.getModifiers())) {

                if(isBaseType(field.getType())){
                    Description description = field.getAnnotation(Description.class);
                    
                    builder.append("<tr>");
                    builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                    builder.append(field.getName());
                    builder.append("</td>");

                    builder.append("<td>");
                    builder.append(field.getType().getSimpleName());
                    builder.append("</td>");

                    builder.append("<td>");
                    if(description != null) {
                        builder.append(description.value());
                    } else {
                        builder.append(field.getName());
                    }
                    builder.append("</td>");

                    builder.append("</tr>");
                } else if(field.getType() == java.util.List.class) {
                    java.lang.reflect.Type genericType = getGenericTypeForList(field);
                    // With typeArgument Order, a field List<T> items becomes Order[] and Order is
                    // expanded beneath it, while a field List<Line> keeps Line.
                    if(!(genericType instanceof Class)) { genericType = ResolvableType.forType(typeArgument).toClass(); }
                    if(isBaseType((Class)genericType)) {
                        builder.append("<tr>");
                        builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                        builder.append(field.getName());
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(String.format("%s[]", ((Class)genericType).getSimpleName()));
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(RenderUtils.getDescription(field, (Class)genericType));
                        builder.append("</td>");

                        builder.append("</tr>");
                    } else {
                        // The key is the element class, so an owner class does not expand it again
                        // beneath itself, and self-referencing lists stop here.
                        ClassRef classRef = findClassRef((Class)genericType);
                        if(!classRef.inRef(targetClass)) {
                            classRef.refClassList.add(targetClass);
                        } else {
                            continue;
                        }

                        builder.append("<tr>");
                        builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                        builder.append(field.getName());
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(String.format("%s[]", ((Class)genericType).getSimpleName()));
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(RenderUtils.getDescription(field, (Class)genericType));
                        builder.append("</td>");

                        builder.append("</tr>");

                        renderResultFields(depth+1, builder, genericType, (Class)genericType);
                        classRef.refClassList.remove(targetClass);
                    }
                } else if(field.getGenericType() != null && genericParameterType != null){
                    // replace with actual type
                    renderResultFields(depth, builder, field.getGenericType(), field.getType());
                } else {
                    // As in the request form, this branch runs only when targetType has no first
                    // type argument; otherwise the call above flattens the field's own fields into
                    // this level with no row for the field.
                    Description description = field.getAnnotation(Description.class);
                    
                    builder.append("<tr>");
                    builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                    builder.append(field.getName());
                    builder.append("</td>");

                    builder.append("<td>");
                    builder.append(field.getType().getSimpleName());
                    builder.append("</td>");

                    builder.append("<td>");
                    if(description != null) {
                        builder.append(description.value());
                    } else {
                        builder.append(field.getName());
                    }
                    builder.append("</td>");

                    builder.append("</tr>");

                    // An owner class does not expand the same field class again beneath itself,
                    // so a field of the owner's own class shows its row only.
                    ClassRef classRef = findClassRef(field.getType());
                    if(!classRef.inRef(targetClass)) {
                        classRef.refClassList.add(targetClass);
                        renderResultFields(depth+1, builder, field.getGenericType(), field.getType());
                        classRef.refClassList.remove(targetClass);
                    }
                }
            }
        }
    }

    /**
     * Mirrors the four-argument request renderer with three cells per row and no required column;
     * the same Throwable skip, List resolution and Object-field substitution apply.
     */
    public void renderResultFields(int depth, StringBuilder builder, java.lang.reflect.Type targetType, Class targetClass) {
        if (targetClass == null) { return; }
        
        // render field of parent
        Class superClass = targetClass.getSuperclass();
        if (superClass != Object.class) {
            renderResultFields(depth, builder, targetClass.getGenericSuperclass(), superClass);
        }

        Type genericParameterType = null;
        try {
            java.lang.reflect.ParameterizedType parameterizedType = (java.lang.reflect.ParameterizedType)targetType;
            java.lang.reflect.Type[] actualTypes = parameterizedType.getActualTypeArguments();
            genericParameterType = actualTypes[0];
        }catch(Exception ex) {
        }

        // render declared field
        Field[] fields = targetClass.getDeclaredFields();
        
        for(Field field : fields){
            if(!Modifier.isStatic(field.getModifiers())) {
                // Throwable-typed fields are left out here too, before any row is written.
                if(Throwable.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                if(isBaseType(field.getType())){
                    Description description = field.getAnnotation(Description.class);
                    
                    builder.append("<tr>");
                    builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                    builder.append(field.getName());
                    builder.append("</td>");

                    builder.append("<td>");
                    builder.append(field.getType().getSimpleName());
                    builder.append("</td>");

                    builder.append("<td>");
                    if(description != null) {
                        builder.append(description.value());
                    } else {
                        builder.append(field.getName());
                    }
                    builder.append("</td>");

                    builder.append("</tr>");
                } else if(field.getType() == java.util.List.class) {
                    // Resolved to a class against targetType; a raw List or List<?> gives Object.
                    java.lang.reflect.Type genericType = ResolvableType.forType(getGenericTypeForList(field), ResolvableType.forType(targetType)).toClass();
                    if(isBaseType((Class)genericType)) {
                        builder.append("<tr>");
                        builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                        builder.append(field.getName());
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(String.format("%s[]", ((Class)genericType).getSimpleName()));
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(RenderUtils.getDescription(field, (Class)genericType));
                        builder.append("</td>");

                        builder.append("</tr>");
                    } else {
                        // Keyed by the element class; if this owner is already expanding that
                        // class higher up, the field is skipped with no row, so a class holding a
                        // List of itself stops after a bounded depth.
                        ClassRef classRef = findClassRef((Class)genericType);
                        if(!classRef.inRef(targetClass)) {
                            classRef.refClassList.add(targetClass);
                        } else {
                            continue;
                        }

                        builder.append("<tr>");
                        builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                        builder.append(field.getName());
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(String.format("%s[]", ((Class)genericType).getSimpleName()));
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(RenderUtils.getDescription(field, (Class)genericType));
                        builder.append("</td>");

                        builder.append("</tr>");

                        renderResultFields(depth+1, builder, genericType, (Class)genericType);
                        classRef.refClassList.remove(targetClass);
                    }
                } else if(field.getGenericType() != null && genericParameterType != null) {
                    // replace generic field
                    if(field.getType() == Object.class){
                        // Any Object-typed field, whether declared as T or as Object, is shown
                        // here as the first type argument's raw class.
                        Description description = field.getAnnotation(Description.class);
                        
                        builder.append("<tr>");
                        builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                        builder.append(field.getName());
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(ResolvableType.forType(genericParameterType).toClass().getSimpleName());
                        builder.append("</td>");

                        builder.append("<td>");
                        if(description != null) {
                            builder.append(description.value());
                        } else {
                            builder.append(field.getName());
                        }
                        builder.append("</td>");

                        builder.append("</tr>");

                        // The argument's raw class is expanded with the argument itself as
                        // targetType, so Result<Page<User>> shows Page for this field and then
                        // renders Page's fields with User as their first type argument.
                        renderResultFields(depth + 1, builder, genericParameterType, ResolvableType.forType(genericParameterType).toClass());
                    } else {
                        // Any non-base, non-List field of a parameterized owner that is not
                        // Object-typed lands here, whether or not its own type uses a type
                        // variable.
                        Description description = field.getAnnotation(Description.class);
                        
                        builder.append("<tr>");
                        builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                        builder.append(field.getName());
                        builder.append("</td>");

                        builder.append("<td>");
                        builder.append(field.getType().getSimpleName());
                        builder.append("</td>");

                        builder.append("<td>");
                        if(description != null) {
                            builder.append(description.value());
                        } else {
                            builder.append(field.getName());
                        }
                        builder.append("</td>");
                        
                        builder.append("</tr>");

                        // List fields of this nested type without an element class of their own
                        // use the owner's first type argument as their element type.
                        renderResultFields(depth+1, builder, genericParameterType, field.getGenericType(), field.getType());
                    }
                } else {
                    Description description = field.getAnnotation(Description.class);
                    
                    builder.append("<tr>");
                    builder.append(String.format("<td style=\"padding-left:%dpx\">", 5+depth*10));
                    builder.append(field.getName());
                    builder.append("</td>");

                    builder.append("<td>");
                    builder.append(field.getType().getSimpleName());
                    builder.append("</td>");

                    builder.append("<td>");
                    if(description != null) {
                        builder.append(description.value());
                    } else {
                        builder.append(field.getName());
                    }
                    builder.append("</td>");

                    builder.append("</tr>");

                    // The nested object's fields are rendered one indent level below its row.
                    // An owner class does not expand the same field class again beneath itself,
                    // so a field of the owner's own class shows its row only.
                    ClassRef classRef = findClassRef(field.getType());
                    if(!classRef.inRef(targetClass)) {
                        classRef.refClassList.add(targetClass);
                        renderResultFields(depth+1, builder, field.getGenericType(), field.getType());
                        classRef.refClassList.remove(targetClass);
                    }
                }
            }
        }
    }

    /**
     * Gives the first type argument as written in the declaration: List<User> gives User, List<T>
     * gives the type variable T, and List<?> gives a wildcard. A raw List's generic type is a
     * plain Class, so the cast throws and the catch returns null.
     */
    private java.lang.reflect.Type getGenericTypeForList(Field listTypeField) {

        try {
            java.lang.reflect.ParameterizedType parameterizedType = (java.lang.reflect.ParameterizedType)listTypeField.getGenericType();
            java.lang.reflect.Type[] actualTypes = parameterizedType.getActualTypeArguments();

            for (java.lang.reflect.Type type : actualTypes) { 
                // Every argument is printed to standard output on each call, so each rendered List
                // field writes a line there.
                System.out.println("getActualTypeArguments" +type);
            }

            // List declares one type parameter, so index 0 is its element type.
            return actualTypes[0];
        } catch(Exception ex) {
            return null;
        }
    } 

    /**
     * Looks up by class identity with a linear scan, and a class seen for the first time gets a
     * new entry with an empty owner list. Entries are never taken out of complexTypes, so it grows
     * by one per distinct class for the life of this instance, while each owner list shrinks back
     * as subtrees finish.
     */
    private ClassRef findClassRef(Class<?> typeClass) {
        for(ClassRef classRef : this.complexTypes) {
            if(classRef.typeClass == typeClass) {
                return classRef;
            }
        }

        ClassRef classRef = new ClassRef();
        classRef.typeClass = typeClass;
        this.complexTypes.add(classRef);

        return classRef;
    }

    /**
     * Lists the types rendered as a single row: String, Date, BigDecimal, the boxed wrappers, the
     * primitives, HttpUploadFile and HttpDownloadFile. Any other class, such as an enum, a
     * java.time type or an array, is handled as a nested object or list element.
     */
    public static boolean isBaseType(Class className) {
        // Class does not override equals, so the == checks and the equals checks both compare
        // identity. A null className gets past the == tests and then throws NullPointerException
        // at the first equals call.
        if (className == String.class 
                || className == java.util.Date.class
                || className == java.math.BigDecimal.class
                || className == java.lang.Integer.class
                || className.equals(java.lang.Byte.class)
                || className.equals(java.lang.Long.class)
                || className.equals(java.lang.Double.class)
                || className.equals(java.lang.Float.class)
                || className.equals(java.lang.Character.class)
                || className.equals(java.lang.Short.class)
                || className.equals(java.lang.Boolean.class)
                || className.equals(java.lang.Integer.TYPE)
                || className.equals(java.lang.Byte.TYPE)
                || className.equals(java.lang.Long.TYPE)
                || className.equals(java.lang.Double.TYPE)
                || className.equals(java.lang.Float.TYPE)
                || className.equals(java.lang.Character.TYPE)
                || className.equals(java.lang.Short.TYPE)
                || className.equals(java.lang.Boolean.TYPE)
                || className.equals(bradaza.api.HttpUploadFile.class)
                || className.equals(bradaza.api.HttpDownloadFile.class)
                ) {
            return true;
        }
        
        return false;
    }
}
