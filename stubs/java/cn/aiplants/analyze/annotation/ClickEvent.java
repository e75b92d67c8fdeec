// Stand-in for the analytics plugin's @ClickEvent marker: a plain annotation naming the event; nothing reads it here.
package cn.aiplants.analyze.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ClickEvent {
    String eventId();
}
