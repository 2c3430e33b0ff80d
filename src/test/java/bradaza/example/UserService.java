/*
 * An example API that the documentation reads through reflection: its methods are registered as
 * actions, and its nested classes supply the request and result fields. The method bodies return
 * empty objects, because only the signatures and the annotations are rendered. The nested classes
 * cover the rendering cases: required, length and range rules, lists of strings and of classes,
 * and a generic page.
 */
package bradaza.example;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import bradaza.base.annotation.Description;

import org.hibernate.validator.constraints.Length;

/**
 * An example API: its public methods are the actions of the "user" service, each taking the
 * caller's context, at most one request object, and returning a result.
 */
public class UserService {

  @Description("Finds one user")
  public UserResult userGet(HttpServletRequest request, UserQuery query) {
    return new UserResult();
  }

  /**
   * Version 2 is a separate method, registered under the action name userGet, not under its own
   * method name.
   */
  @Description("Finds one user, version 2")
  public UserResult userGetV2(HttpServletRequest request, UserQuery query) {
    return new UserResult();
  }

  /**
   * Takes only the request context, so its action page lists no parameters; the generic return
   * type gives Page's T the argument UserResult.
   */
  @Description("Lists the users")
  public Page<UserResult> userList(HttpServletRequest request) {
    return new Page<UserResult>();
  }

  public static class UserQuery {
    @Description("user id")
    @NotNull
    private Long id;
    @Description("user name")
    @Length(min = 1, max = 20)
    private String name;
    @Description("age")
    @Min(1)
    @Max(150)
    private Integer age;
    @Description("tags")
    private List<String> tags;
    @Description("addresses")
    private List<Address> addresses;
    @Description("phones")
    private List<Phone> phones;
  }

  public static class UserResult {
    @Description("user id")
    private Long id;
    @Description("user name")
    private String name;
    @Description("home address")
    private Address address;
  }

  /**
   * The data field is typed T, so the type shown for it comes from the type argument of the
   * declared Page type.
   */
  @Description("one page of a list")
  public static class Page<T> {
    @Description("total count")
    private Integer total;
    @Description("the page's data")
    private T data;
  }

  /**
   * The class Description is appended to the text of a list field whose elements are Address.
   */
  @Description("postal address")
  public static class Address {
    @Description("city")
    private String city;
    @Description("street")
    private String street;
  }

  @Description("phone number")
  public static class Phone {
    @Description("kind of phone")
    private String kind;
    @Description("number")
    private String number;
  }
}
