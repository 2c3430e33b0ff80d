/*
 * Checks the table rows ClassFieldRender writes for a type's fields: request tables with a
 * required cell, and result tables without one. Each small nested class sets up one case:
 * inherited and skipped fields, self-reference, raw and wildcard lists, two lists of one class,
 * and a type argument that is itself parameterized. The row helper rebuilds the exact markup, so
 * each expectation reads as its cells.
 */
package bradaza.api.doc.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.lang.reflect.Type;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import bradaza.base.annotation.Description;
import bradaza.example.UserService;
import bradaza.example.UserService.Address;
import bradaza.example.UserService.Page;
import bradaza.example.UserService.UserQuery;
import bradaza.example.UserService.UserResult;

import org.junit.jupiter.api.Test;

class ClassFieldRenderTest {

  /**
   * Child inherits code from here, and the expected rows put this field before Child's own fields.
   */
  static class Base {
    private String code;
  }

  /**
   * The static count and the Exception-typed error field must produce no rows.
   */
  static class Child extends Base {
    private static int count;
    private Exception error;
    private String name;
    /**
     * An object-typed field gets "&nbsp;" in the required cell instead of "No", and its text is
     * the field's own "home", not joined with Address's class text.
     */
    @Description("home")
    private Address address;
  }

  /**
   * Refers to itself both as a list element and as a plain field.
   */
  static class Node {
    private String name;
    private List<Node> children;
    private Node parent;
  }

  /**
   * One raw and one wildcard list, with no element class to expand.
   */
  static class Loose {
    private List raw;
    private List<?> any;
  }

  /**
   * Two lists with the same element class, to show that the second is still expanded.
   */
  static class Contacts {
    private List<Address> homes;
    private List<Address> offices;
  }

  /**
   * The type argument of Page is itself parameterized.
   */
  static class Holder {
    private Page<List<UserResult>> pageOfLists;
  }

  /**
   * Both helpers start at level 0, which renders at 5px; each level deeper adds 10px, so nested
   * rows sit at 15px.
   */
  private static String request(Type type, Class<?> targetClass) {
    StringBuilder builder = new StringBuilder();
    new ClassFieldRender().renderRequestFields(0, builder, type, targetClass);
    return builder.toString();
  }

  private static String result(Type type, Class<?> targetClass) {
    StringBuilder builder = new StringBuilder();
    new ClassFieldRender().renderResultFields(0, builder, type, targetClass);
    return builder.toString();
  }

  private static String row(int padding, String... cells) {
    StringBuilder builder = new StringBuilder(String.format("<tr><td style=\"padding-left:%dpx\">", padding));
    builder.append(String.join("</td><td>", cells));
    return builder.append("</td></tr>").toString();
  }

  @Test
  void inheritedFieldsFirstNestedBeneathNoStaticOrThrowableRows() {
    // Worked order: inherited code, then name, then address at 5px with its city and street at
    // 15px; count and error are absent.
    assertThat(request(Child.class, Child.class)).isEqualTo(row(5, "code", "String", "No", "code")
        + row(5, "name", "String", "No", "name") + row(5, "address", "Address", "&nbsp;", "home")
        + row(15, "city", "String", "No", "city") + row(15, "street", "String", "No", "street"));
    assertThat(result(Child.class, Child.class)).isEqualTo(row(5, "code", "String", "code")
        + row(5, "name", "String", "name") + row(5, "address", "Address", "home")
        + row(15, "city", "String", "city") + row(15, "street", "String", "street"));
  }

  @Test
  void requiredCellAndListFields() {
    // @NotNull on id gives "Yes" and other plain fields "No"; a List<String> shows as "String[]"
    // with "&nbsp;" and gets no nested rows.
    assertThat(request(UserQuery.class, UserQuery.class)).contains(
        row(5, "id", "Long", "Yes", "user id"), row(5, "name", "String", "No", "user name"),
        row(5, "tags", "String[]", "&nbsp;", "tags"));
  }

  @Test
  void eachListElementClassIsExpandedOneLevelDeeper() {
    // A list field's text is the field's Description followed directly by the element class's
    // Description, with no separator: "addresses" + "postal address".
    assertThat(request(UserQuery.class, UserQuery.class)).contains(
        row(5, "addresses", "Address[]", "No", "addressespostal address") + row(15, "city", "String", "No", "city"),
        row(5, "phones", "Phone[]", "No", "phonesphone number") + row(15, "kind", "String", "No", "kind of phone"));
    assertThat(result(UserQuery.class, UserQuery.class)).contains(
        row(5, "addresses", "Address[]", "addressespostal address") + row(15, "city", "String", "city"),
        row(5, "phones", "Phone[]", "phonesphone number") + row(15, "kind", "String", "kind of phone"));
  }

  @Test
  void listOrFieldOfItsOwnClassStopsAfterOneLevel() {
    // Trace: children (Node[]) expands one level to name and parent at 15px, and that parent is
    // not expanded again; parent at 5px likewise expands once, to name and parent.
    assertThat(result(Node.class, Node.class)).isEqualTo(row(5, "name", "String", "name")
        + row(5, "children", "Node[]", "children") + row(15, "name", "String", "name")
        + row(15, "parent", "Node", "parent") + row(5, "parent", "Node", "parent")
        + row(15, "name", "String", "name") + row(15, "parent", "Node", "parent"));
  }

  @Test
  void typeVariableFieldTakesTheOwnersTypeArgument() throws Exception {
    // The declared return type Page<UserResult> gives T its argument, so data shows "UserResult"
    // and expands to its fields.
    Type pageOfUsers = UserService.class.getMethod("userList", HttpServletRequest.class).getGenericReturnType();
    assertThat(result(pageOfUsers, Page.class)).contains(
        row(5, "data", "UserResult", "the page's data") + row(15, "id", "Long", "user id"));
    assertThat(request(pageOfUsers, Page.class)).contains(
        row(5, "data", "UserResult", "&nbsp;", "the page's data") + row(15, "id", "Long", "No", "user id"));
  }

  @Test
  void rawAndWildcardListsAreListsOfObject() {
    // Both the raw List and List<?> render as "Object[]" and get no nested rows.
    assertThat(request(Loose.class, Loose.class))
        .isEqualTo(row(5, "raw", "Object[]", "No", "raw") + row(5, "any", "Object[]", "No", "any"));
    assertThat(result(Loose.class, Loose.class))
        .isEqualTo(row(5, "raw", "Object[]", "raw") + row(5, "any", "Object[]", "any"));
  }

  @Test
  void twoListsOfOneElementClassAreBothShown() {
    // Neither list field has a Description, so each row shows only Address's class text, and both
    // lists are expanded.
    assertThat(request(Contacts.class, Contacts.class)).contains(
        row(5, "homes", "Address[]", "No", "postal address") + row(15, "city", "String", "No", "city"),
        row(5, "offices", "Address[]", "No", "postal address") + row(15, "city", "String", "No", "city"));
    // The result check asserts only the offices rows.
    assertThat(result(Contacts.class, Contacts.class)).contains(
        row(5, "offices", "Address[]", "postal address") + row(15, "city", "String", "city"));
  }

  @Test
  void parameterizedTypeArgumentShowsItsRawClass() throws Exception {
    // The argument List<UserResult> is shown as its raw class "List"; no nested rows are asserted.
    Type pageOfLists = Holder.class.getDeclaredField("pageOfLists").getGenericType();
    assertThat(result(pageOfLists, Page.class)).contains(row(5, "data", "List", "the page's data"));
    assertThat(request(pageOfLists, Page.class)).contains(row(5, "data", "List", "&nbsp;", "the page's data"));
  }
}
