package cn.ralvitor.ecalendar.bean;

/**
 * One vote option. vote_id -1 means no id; outer holds the owning ItemBean.
 */
public class ItemBean$voteBean {
	  public String vote_description;
      public int vote_id;
      public int vote_num;

      public ItemBean$voteBean(ItemBean itembean1) {
    	  outer=itembean1;
          vote_description = "";
          vote_id = -1;
          vote_num = 0;
      }
      
     final ItemBean outer;
}
