/*
 * Holds a body profile as public fields: a gender value, height and weight as floats, and an age.
 * They are set through the full constructor or through one setter per field.
 */
package unnamed;

import com.jalvero.blesdk.entity.GenderEnum;

/**
 * Body profile stored on the watch.
 */
public class UserInfo {
    public GenderEnum gender;
    public float height;
    public float weight;
    public int age;

    /**
     * Leaves gender null and the numbers at 0, so toString then prints gender=null.
     */
    public UserInfo() {
    }

    public UserInfo(GenderEnum gender, float height, float weight, int age) {
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.age = age;
    }

    public void setGender(GenderEnum gender) {
        this.gender = gender;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "UserInfo{" + "gender=" + gender + ", " + "height=" + height + ", " + "weight=" + weight + ", " + "age=" + age + "}";
    }
}
