package cn.ralvitor.ecalendar.tools.todo;

import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;

import java.util.Comparator;

// Starred items first, then newer items first
class TodoComparator implements Comparator {

    final TodoListView owner;

    TodoComparator(TodoListView todoListView) {
        super();
        owner = todoListView;
    }

    public int compareBeans(EcalendarTableTodoGroupBean bean,
                            EcalendarTableTodoGroupBean bean1) {
        // The result stays 1 when the first bean has a lower star, or the same star and a smaller
        // time. For example, stars 1 vs 0 give -1, equal stars with times 5 vs 3 give -1, and both
        // equal give 0.
        int result = 1;
        if (bean.star >= bean1.star)
            if (bean.star > bean1.star)
                result = -1;
            else if (bean.time >= bean1.time)
                if (bean.time > bean1.time)
                    result = -1;
                else
                    result = 0;
        return result;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareBeans((EcalendarTableTodoGroupBean) first, (EcalendarTableTodoGroupBean) second);
    }
}
