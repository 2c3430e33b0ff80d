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

import org.junit.jupiter.api.Test;

class ClassFieldRenderTest {

  static class Base {
    private String code;
  }

  static class Child extends Base {
    private static int count;
    private Exception error;
    private String name;
    @Description("home")
    private Address address;
  }

  static class Node {
    private String name;
    private List<Node> children;
  }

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
    assertThat(request(Child.class, Child.class)).isEqualTo(row(5, "code", "String", "No", "code")
        + row(5, "name", "String", "No", "name") + row(5, "address", "Address", "&nbsp;", "home")
        + row(15, "city", "String", "No", "city") + row(15, "street", "String", "No", "street"));
    assertThat(result(Child.class, Child.class)).isEqualTo(row(5, "code", "String", "code")
        + row(5, "name", "String", "name") + row(5, "address", "Address", "home")
        + row(15, "city", "String", "city") + row(15, "street", "String", "street"));
  }

  @Test
  void requiredCellAndListFields() {
    assertThat(request(UserQuery.class, UserQuery.class)).contains(
        row(5, "id", "Long", "Yes", "user id"), row(5, "name", "String", "No", "user name"),
        row(5, "tags", "String[]", "&nbsp;", "tags"));
  }

  @Test
  void eachListElementClassIsExpandedOneLevelDeeper() {
    assertThat(request(UserQuery.class, UserQuery.class)).contains(
        row(5, "addresses", "Address[]", "No", "addressespostal address") + row(15, "city", "String", "No", "city"),
        row(5, "phones", "Phone[]", "No", "phonesphone number") + row(15, "kind", "String", "No", "kind of phone"));
    assertThat(result(UserQuery.class, UserQuery.class)).contains(
        row(5, "addresses", "Address[]", "addressespostal address") + row(15, "city", "String", "city"),
        row(5, "phones", "Phone[]", "phonesphone number") + row(15, "kind", "String", "kind of phone"));
  }

  @Test
  void listOfItsOwnClassStopsAfterOneLevel() {
    assertThat(result(Node.class, Node.class)).isEqualTo(row(5, "name", "String", "name")
        + row(5, "children", "Node[]", "children") + row(15, "name", "String", "name"));
  }

  @Test
  void typeVariableFieldTakesTheOwnersTypeArgument() throws Exception {
    Type pageOfUsers = UserService.class.getMethod("userList", HttpServletRequest.class).getGenericReturnType();
    assertThat(result(pageOfUsers, Page.class)).contains(
        row(5, "data", "UserResult", "the page's data") + row(15, "id", "Long", "user id"));
    assertThat(request(pageOfUsers, Page.class)).contains(
        row(5, "data", "UserResult", "&nbsp;", "the page's data") + row(15, "id", "Long", "No", "user id"));
  }
}
