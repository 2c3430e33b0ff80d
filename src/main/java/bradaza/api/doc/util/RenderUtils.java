/*
 * Builds HTML documentation pages for a servlet response. Callers append the shared stylesheet to
 * a StringBuilder, add labels taken from Description annotations on classes, methods and fields
 * (plus Length, Min and Max bounds for fields), then write the text out with one of the render
 * overloads. All methods are static and share no state.
 */
package bradaza.api.doc.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import bradaza.base.annotation.Description;

import org.hibernate.validator.constraints.Length;

public class RenderUtils {
    public static void render(HttpServletResponse httpServletResponse, String html) throws IOException {
        // The content type is set before getWriter so its charset governs the writer's encoding;
        // setting it afterwards would not change the writer's encoding.
        httpServletResponse.setContentType("text/html;charset=utf8");
        PrintWriter printWriter = httpServletResponse.getWriter();
        printWriter.println(html);
    }


    public static void render(HttpServletResponse httpServletResponse, StringBuilder builder) throws IOException {
        httpServletResponse.setContentType("text/html;charset=utf8");
        PrintWriter printWriter = httpServletResponse.getWriter();
        // println(Object) writes the builder's current text followed by a line separator.
        printWriter.println(builder);

    }

    public static void renderCss(StringBuilder builder) {

        // Only a style element is appended, so the caller decides where it goes in the page.
        builder.append("<style>");
        builder.append(" body{font-family:微软雅黑;color:#121212; font-size:0.8em;}");
        builder.append(" h1{color:#121212; font-size:1.2em;}");
        builder.append(" h2{color:#121212; font-size:1.1em;}");
        builder.append(" h3{color:#121212; font-size:1.0em;}");
        builder.append(" h4{color:#121212; font-size:0.9em;}");
        builder.append(" li{color:#121212; font-size:0.8em; margin-top:5px;}");
        builder.append(" table{width:100%; border-left:1px solid black; border-top:1px solid black;}");
        builder.append(" th{padding-left:5px;padding-right:5px;font-size:0.8em;font-weight:bold; " +
                "background-color:#8c8c8c; text-align:center; border-right:1px solid black;border-bottom:1px solid" +
                " black;backgroud:#8c8c8c;}");
        builder.append(" td{padding-left:5px;padding-right:5px;font-size:0.8em;text-align:left; " +
                "border-right:1px solid black;border-bottom:1px solid black;}");
        builder.append("</style>");
    }


    /**
     * The label is the field's Description value followed directly by the class's, with no
     * separator: field "name" and class "User" give "nameUser". The field name is used only when
     * neither annotation is present.
     */
    public static String getDescription(Field field, Class className) {
        StringBuilder descriptionBuilder = new StringBuilder();

        Description description = field.getAnnotation(Description.class);
        Description descriptionFromClass = null;
        // A null className makes getAnnotation throw NullPointerException; the catch treats that
        // as no class description.
        try {
            descriptionFromClass = (Description) className.getAnnotation(Description.class);
        } catch (Exception e) {
        }
        if (description != null) {
            descriptionBuilder.append(description.value());
        }
        if (descriptionFromClass != null) {
            descriptionBuilder.append(descriptionFromClass.value());
        }
        if (descriptionBuilder.length() == 0) {
            descriptionBuilder.append(field.getName());
        }
        //Length
        Length length = field.getAnnotation(Length.class);
        if (length != null) {
            // Bounds follow in a fixed order (Length, Min, Max). For example, a field age with
            // only @Min(0) and @Max(150) yields "age,min(0),max(150)".
            descriptionBuilder.append(String.format(",Length(%d:%d)", length.min(), length.max()));
        }

        //Min
        Min min = field.getAnnotation(Min.class);
        if (min != null) {
            descriptionBuilder.append(String.format(",min(%d)", min.value()));
        }

        //max
        Max max = field.getAnnotation(Max.class);
        if (max != null) {
            descriptionBuilder.append(String.format(",max(%d)", max.value()));
        }

        return descriptionBuilder.toString();
    }

    public static String getDescription(Method method) {
        Description description = method.getAnnotation(Description.class);
        if (description == null) {
            // Only the bare method name is returned, so undescribed overloads get the same label.
            return method.getName();
        }
        return description.value();
    }

    public static String getDescription(Class className) {
        Description description = (Description) className.getAnnotation(Description.class);

        if (description == null) {
            // The simple name drops the package, so same-named classes in different packages look
            // alike.
            return className.getSimpleName();
        }

        return description.value();
    }
}
