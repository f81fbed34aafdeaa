/*
 * Test bean that adds a long salary property to those inherited from Person.
 */
package example.beans;

public class Employee extends Person {
  private long salary;

  public long getSalary() {
    return salary;
  }

  public void setSalary(long v) {
    salary = v;
  }
}
